package unnamed;

import android.content.Context;
import android.content.Intent;

import com.prinotro.login.activity.LoginActivity;

/**
 * Logs the user out: forgets the login and its token, then opens the login screen in a new task.
 */
public final class LogoutManager {
    public static final LogoutManager INSTANCE = new LogoutManager();

    public interface Service {
        void logout(Context context);
    }

    public final Service service = context -> {
        UserConfig.getInstance().setLoginModel(null);
        TokenManager.getInstance().clear();
        context.startActivity(new Intent(context, LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    };

    public static LogoutManager getInstance() {
        return INSTANCE;
    }

    public Service getService() {
        return service;
    }
}
