/*
 * Contract for starting token or credential checks and receiving their outcome.
 */
package com.qualeren.shoppartnerqr.presenter;

public interface LoginPresenter {
    void check_token();

    void check_signin();

    void auth_access();

    void auth_fails();
}
