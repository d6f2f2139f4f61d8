/*
 * Declares two callbacks, auth_user_login and token_fail, with no parameters and no results.
 */
package com.qualeren.shoppartnerqr.view;

public interface Loginview {
    void auth_user_login();
    void token_fail();
}
