package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * Stand-in for the cloud-game client's provider (authority com.hykb.cloudgame): a query on
 * /getAuth returns a cursor whose extras carry the account signed in to the client, a user of the
 * sign-in data file.
 */
public class CloudGameProvider extends ContentProvider {
    /** The account signed in to the cloud-game client. */
    public static JSONObject signedIn;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!"/getAuth".equals(uri.getPath()) || signedIn == null) {
            return null;
        }
        Bundle auth = new Bundle();
        auth.putString("user_info_sdk_id", signedIn.optString("id"));
        auth.putString("user_info_sdk_token", signedIn.optString("token"));
        auth.putString("user_info_sdk_type", signedIn.optString("type"));
        auth.putString("user_info_sdk_nick", signedIn.optString("nick"));
        MatrixCursor cursor = new MatrixCursor(new String[0]);
        cursor.setExtras(auth);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
