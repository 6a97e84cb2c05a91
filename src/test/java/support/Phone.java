package support;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import static android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER;

/**
 * Test only: the phone's call log or contacts, set up per authority with
 * {@code Robolectric.setupContentProvider(Phone.class, authority)}. Queries answer its rows (in the asked column
 * order); inserts keep the phone numbers.
 */
public class Phone extends ContentProvider {
    public final List<Object[]> rows = new ArrayList<>();
    public final List<String> numbers = new ArrayList<>();

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor c = new MatrixCursor(projection);
        for (Object[] row : rows) c.addRow(row);
        return c;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        if (values.containsKey(NUMBER)) numbers.add(values.getAsString(NUMBER));
        return ContentUris.withAppendedId(uri, 1);
    }

    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
