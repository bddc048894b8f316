/*
 * Wires the login form. A click stores the trimmed user name and the password in Prefs, disables
 * the button and starts MultiServerAuth. The last screen built is kept in a static field so
 * resetLoginButton can re-enable its button from elsewhere.
 */
package ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.grupopanda.lite.R;

import org.welbenix.android.MultiServerAuth;
import org.welbenix.android.PrefKeys;
import org.welbenix.android.Spark;

import storage.Prefs;

/**
 * Tela de login: usuário, senha e o botão que começa o login nos servidores.
 */
public class LoginScreen {
    private static LoginScreen current;
    public final View view;
    public final EditText userField;
    public final EditText passwordField;
    public final Button loginButton;

    public LoginScreen(Spark spark) {
        view = spark.findViewById(R.id.login_screen);
        userField = spark.findViewById(R.id.login_user);
        passwordField = spark.findViewById(R.id.login_password);
        loginButton = spark.findViewById(R.id.login_button);
        loginButton.setOnClickListener(v -> {
            // The user name is trimmed, but the password is saved exactly as typed.
            Prefs.putString(PrefKeys.PREF_USUARIO, userField.getText().toString().trim());
            Prefs.putString(PrefKeys.PREF_SENHA, passwordField.getText().toString());
            // Blocks a second click while authentication runs; show or resetLoginButton enable it
            // again.
            loginButton.setEnabled(false);
            MultiServerAuth.startAuthentication(spark);
        });
        current = this;
    }

    public void show() {
        view.setVisibility(View.VISIBLE);
        loginButton.setEnabled(true);
        userField.requestFocus();
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }

    /**
     * Libera o botão de login depois de um login que falhou.
     */
    public static void resetLoginButton() {
        // Does nothing if no LoginScreen has been built yet.
        if (current != null) {
            current.loginButton.setEnabled(true);
        }
    }
}
