/*
 * Stores cookies in an SQLite table: init creates the single helper on the application context,
 * and getInstance then hands it out. save serializes a SerializableCookie into a row, query
 * deserializes the rows that match a where clause, and delete removes rows. The primary key on
 * host, name and domain keeps at most one row for each cookie identity.
 */
package shared.http.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lzy.okgo.cookie.SerializableCookie;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The cookie table: one row per host, name and domain, holding the serialized cookie. Where
 * clauses name the columns host, name and domain and take their values as parameters.
 */
public class DbManager extends SQLiteOpenHelper {

    private static final String TABLE = "cookie";

    /**
     * Guarded by the class lock that both init and getInstance hold.
     */
    private static DbManager instance;

    /**
     * Kept so that init can tell whether a new application context is being passed.
     */
    private final Context context;

    private DbManager(Context context) {
        super(context, "okgo_cookie.db", null, 1);
        this.context = context;
    }

    /** Opens the database of this application; a later call for the same application keeps it. */
    public static synchronized void init(Context context) {
        // The application context is preferred, so the helper does not hold on to an Activity; the
        // passed context is used only when there is no application context.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Contexts are compared by identity; the same application keeps the open helper, and a
        // different one replaces it.
        if (instance == null || instance.context != app) {
            instance = new DbManager(app);
        }
    }

    /**
     * Throws IllegalStateException until init has run.
     */
    public static synchronized DbManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("DbManager.init(Context) was not called");
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs when the database file is first created; the composite primary key is what lets
        // save replace a row instead of adding a second one.
        db.execSQL("CREATE TABLE " + TABLE + " (host TEXT NOT NULL, name TEXT NOT NULL, domain TEXT NOT NULL,"
                + " cookie BLOB NOT NULL, PRIMARY KEY (host, name, domain))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * A null where clause and null args select every row.
     */
    public List<SerializableCookie> queryAll() {
        return query(null, null);
    }

    public List<SerializableCookie> query(String where, String[] args) {
        List<SerializableCookie> list = new ArrayList<>();
        // Only the blob column is read, and try-with-resources closes the cursor even if reading
        // fails.
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"cookie"}, where, args, null, null, null)) {
            while (cursor.moveToNext()) {
                // Each row is read on its own, so one row that cannot be deserialized does not
                // stop the rows after it.
                try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(cursor.getBlob(0)))) {
                    list.add((SerializableCookie) in.readObject());
                } catch (IOException | ClassNotFoundException e) {
                    // an unreadable row is skipped
                }
            }
        }
        return list;
    }

    /** Inserts the cookie, replacing the row of the same host, name and domain. */
    public void save(SerializableCookie cookie) {
        // The cookie is serialized in full before anything touches the database, so a failure
        // leaves the table unchanged.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(cookie);
        } catch (IOException e) {
            // Rethrown unchecked, so callers are not forced to catch IOException.
            throw new IllegalStateException(e);
        }
        ContentValues values = new ContentValues();
        values.put("host", cookie.host);
        values.put("name", cookie.name);
        values.put("domain", cookie.domain);
        values.put("cookie", bytes.toByteArray());
        // CONFLICT_REPLACE deletes the old row with the same host, name and domain and then
        // inserts the new one; saving the same cookie twice leaves one row.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Returns the number of rows removed; a null where clause removes every row.
     */
    public int delete(String where, String[] args) {
        return getWritableDatabase().delete(TABLE, where, args);
    }
}
