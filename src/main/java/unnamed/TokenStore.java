package unnamed;

import android.content.Context;

/**
 * Keeps the extra data of the last token refresh.
 */
public final class TokenStore {

    public static void save(Context context, String extra) {
        context.getSharedPreferences("token_store", Context.MODE_PRIVATE).edit().putString("extra", extra).apply();
    }
}
