/*
 * Handles the HTTP response of a login request made with OkGo. Transport errors, non-successful
 * responses, an unparsable time header and any login code other than 0 show a toast and send
 * message 10 to Spark.handler. A parsed AuthInfo with code 0 sends message 15 instead. On success
 * the time header is parsed into LoginManager.serverTime, and when it differs from the device
 * clock by more than ten minutes, the difference goes into AppUtils.timeOffset. Every path that
 * passes the header step ends by storing the encrypted body in Spark.cache.
 */
package app.channels;

import android.widget.Toast;

import b7.AppUtils;

import com.alibaba.fastjson.JSON;
import com.grupopanda.lite.R;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mars.xlog.Log;

import f2.StringCipher;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.welbenix.android.AppState;
import org.welbenix.android.Config;
import org.welbenix.android.Spark;
import org.welbenix.android.beans.AuthInfo;

public class LoginCallback extends StringCallback {
    /**
     * Supplies the Context used to look up the localized toast texts.
     */
    public final LoginManager loginManager;

    public LoginCallback(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    /**
     * Logs headers and body, shows the login error toast, resets the login state and posts message
     * 10.
     */
    @Override
    public void onError(Response<String> response) {
        String tag = StringCipher.decrypt("");
        StringBuilder message = new StringBuilder();
        message.append(StringCipher.decrypt(""));
        message.append(response.headers());
        message.append(StringCipher.decrypt(""));
        message.append(response.body());
        Log.i(tag, message.toString());
        Spark.showToast(this.loginManager.context.getString(R.string.login_error_msg) + StringCipher.decrypt(""), Toast.LENGTH_LONG);
        AppUtils.resetState(AppState.login);
        Spark.handler.sendEmptyMessage(10);
    }

    @Override
    public void onSuccess(Response<String> response) {
        // A non-successful status takes the same steps as onError and returns before any parsing
        // or caching.
        if (!response.isSuccessful()) {
            String tag = StringCipher.decrypt("");
            StringBuilder message = new StringBuilder();
            message.append(StringCipher.decrypt(""));
            message.append(response.headers());
            message.append(StringCipher.decrypt(""));
            message.append(response.body());
            Log.i(tag, message.toString());
            Spark.showToast(this.loginManager.context.getString(R.string.login_error_msg) + StringCipher.decrypt(""), Toast.LENGTH_LONG);
            AppUtils.resetState(AppState.login);
            Spark.handler.sendEmptyMessage(10);
            return;
        }
        Log.i(StringCipher.decrypt(""), StringCipher.decrypt(""));
        // When this header is absent, the clock check is skipped and body parsing goes ahead.
        String serverDate = response.headers().get(StringCipher.decrypt(""));
        Log.i(StringCipher.decrypt(""), StringCipher.decrypt("") + serverDate);
        if (serverDate != null) {
            // Locale.US makes parsing independent of the device language; localFormat is only used
            // for the log line.
            SimpleDateFormat serverFormat = new SimpleDateFormat(StringCipher.decrypt(""), Locale.US);
            SimpleDateFormat localFormat = new SimpleDateFormat(StringCipher.decrypt(""), Locale.getDefault());

            try {
                LoginManager.serverTime = serverFormat.parse(serverDate).getTime();
                Log.i(StringCipher.decrypt(""), StringCipher.decrypt("") + localFormat.format(System.currentTimeMillis()));
                // 600000 ms is ten minutes: a server 700000 ms ahead sets timeOffset to 700000,
                // while a 300000 ms gap leaves timeOffset as it was.
                if (Math.abs(LoginManager.serverTime - System.currentTimeMillis()) > 600000L) {
                    AppUtils.timeOffset = LoginManager.serverTime - System.currentTimeMillis();
                    // formatDuration receives whole seconds, so 700000 ms is passed as 700.
                    Log.i(StringCipher.decrypt(""), StringCipher.decrypt("") + AppUtils.formatDuration((int)(AppUtils.timeOffset / 1000L)));
                }
            } catch (ParseException e) {
                // An unparsable time header fails the whole login and returns before the body is
                // parsed or cached.
                Log.i(StringCipher.decrypt(""), StringCipher.decrypt("") + response.headers() + StringCipher.decrypt("")
                        + response.body());
                Spark.showToast(this.loginManager.context.getString(R.string.login_error_msg) + StringCipher.decrypt(""), Toast.LENGTH_LONG);
                AppUtils.resetState(AppState.login);
                Spark.handler.sendEmptyMessage(10);
                return;
            }
        }

        String body = response.body();
        int code = response.code();
        try {
            // State is reset first, then updateState records the code from the newly parsed
            // AuthInfo.
            AppUtils.resetState(AppState.login);
            // If fastjson throws on a malformed body, control reaches the catch below, which posts
            // message 10 without resetting the state again.
            LoginManager.authInfo = JSON.parseObject(body, AuthInfo.class);
            if (LoginManager.authInfo != null) {
                AppUtils.updateState(AppState.login, LoginManager.authInfo.code);
            }
            AuthInfo authInfo = LoginManager.authInfo;
            if (authInfo == null) {
                Spark.showToast(StringCipher.decrypt("") + code, Toast.LENGTH_SHORT);
                AppUtils.resetState(AppState.login);
                Spark.handler.sendEmptyMessage(10);
            } else {
                int resultCode = authInfo.code;
                // Only code 0 counts as success; -11 and -10 pick localized texts, and any other
                // code shows the result text with the HTTP status and the code.
                if (resultCode == 0) {
                    Spark.handler.sendEmptyMessage(15);
                } else {
                    Spark.showToast(resultCode == -11 ? this.loginManager.context.getString(R.string.no_such_accout_err)
                            : resultCode == -10 ? this.loginManager.context.getString(R.string.password_err)
                            : LoginManager.authInfo.result + StringCipher.decrypt("") + code + " " + LoginManager.authInfo.code, Toast.LENGTH_LONG);
                    AppUtils.resetState(AppState.login);
                    Spark.handler.sendEmptyMessage(10);
                }
            }
        } catch (Exception e) {
            Log.i(LoginManager.TAG, StringCipher.decrypt(""));
            Spark.showToast(StringCipher.decrypt("") + code, Toast.LENGTH_LONG);
            Spark.handler.sendEmptyMessage(10);
        }

        // Remove followed by put replaces the cached entry; its lifetime is Config.cacheTimeout /
        // 1000 / 2 in integer math, so 3600000 becomes 1800.
        Spark.cache.remove(StringCipher.decrypt(""));
        Spark.cache.put(StringCipher.decrypt(""), StringCipher.encrypt(response.body()), Config.cacheTimeout / 1000 / 2);
    }
}
