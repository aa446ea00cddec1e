/*
 * MainApplication calls only onInitComplete and onLoginResult here, each time with a JSON object
 * holding code and msg.
 */
package com.beldaza;

/**
 * Callbacks of the platform SDK that MainApplication drives. Each result arrives as a JSON string.
 */
public interface ZqgameSdkListener {

    void onInitComplete(String data);

    void onLoginResult(String data);

    void onChangeAccountResult(String data);

    void onLogoutResult(String data);

    void onPayResult(String data);

    void onExitAppResult();

    void onResult(String code);
}
