/*
 * Wraps a Uri as a value-based key. Two UriKeys are equal exactly when Objects.equal holds for
 * their uris, and hashCode hashes that same field, so equal keys hash alike.
 */
package app.model;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.Objects;

public final class UriKey {

    public final Uri uri;

    public UriKey(Uri uri) {
        this.uri = uri;
    }

    @Override
    public final boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof UriKey)) return false;

        return Objects.equal(((UriKey) o).uri, this.uri);
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(uri);
    }
}
