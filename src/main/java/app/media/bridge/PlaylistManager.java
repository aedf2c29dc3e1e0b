/*
 * Keeps an ordered list of source holders and rebuilds a PlaylistTimeline after every change. Each
 * holder has a firstWindowIndex equal to the sum of zzy().zza() over all holders before it.
 * Holders are indexed by position in holders, by uid, and by active period in holderByPeriod.
 * After prepare(), each holder is registered with a SourceAndListener. releaseHolder unregisters a
 * holder only once it is removed and has no active periods, while deferredReleases holds holders
 * waiting for releaseDeferred to call zzq on their source.
 */
package app.media.bridge;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.google.android.gms.internal.ads.zzagy;
import com.google.android.gms.internal.ads.zzaiq;
import com.google.android.gms.internal.ads.zzakt;
import com.google.android.gms.internal.ads.zzamq;
import com.google.android.gms.internal.ads.zzay;
import com.google.android.gms.internal.ads.zzcy;
import com.google.android.gms.internal.ads.zzfa;
import com.google.android.gms.internal.ads.zzgy;
import com.google.android.gms.internal.ads.zzhe;
import com.google.android.gms.internal.ads.zzhh;
import com.google.android.gms.internal.ads.zzho;
import com.google.android.gms.internal.ads.zzix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class PlaylistManager {
    public final zzagy mediaSourceHolder;
    /**
     * Kept in step with holders: addMediaSources puts each entry here and removeRange takes it
     * out.
     */
    public final Map<Object, SourceHolder> holderByUid;
    public final List<SourceHolder> holders;
    /**
     * Identity-keyed, so each period object maps to its holder by reference regardless of equals.
     * removeMediaPeriod removes the entry.
     */
    public final IdentityHashMap<zzhe, SourceHolder> holderByPeriod;
    public final HashMap<SourceHolder, SourceAndListener> listenerByHolder;
    /**
     * Filled with every holder at prepare, and with holders added while no period is active.
     * releaseDeferred and releaseHolder take holders out.
     */
    public final Set<SourceHolder> deferredReleases;
    public final zzho mediaSourceListener;
    public final zzfa audioFocusHandler;
    /**
     * Set at the end of prepare. Once true, adding a holder registers it and removing one may
     * unregister it.
     */
    public boolean prepared;
    @Nullable
    public zzay playlistInfo;
    public zzix shuffleOrder;

    public PlaylistManager(zzagy mediaSourceHolder, @Nullable zzcy bandwidthMeter, Handler eventHandler) {
        this.mediaSourceHolder = mediaSourceHolder;
        this.shuffleOrder = new zzix(0);
        this.holderByPeriod = new IdentityHashMap();
        this.holderByUid = new HashMap();
        this.holders = new ArrayList();
        this.mediaSourceListener = new zzho();
        this.audioFocusHandler = new zzfa();
        this.listenerByHolder = new HashMap();
        this.deferredReleases = new HashSet();
        // Both listener helpers are bound to the same event handler and bandwidthMeter argument.
        this.mediaSourceListener.zzb(eventHandler, bandwidthMeter);
        this.audioFocusHandler.zzb(eventHandler, bandwidthMeter);
    }

    public final int getSize() {
        return this.holders.size();
    }

    public final void prepare(@Nullable zzay mediaTransferListener) {
        zzakt.zzd(!this.prepared);
        this.playlistInfo = mediaTransferListener;

        // Every existing holder is registered and queued in deferredReleases. prepared is set only
        // after this loop, so later additions register themselves.
        for(int index = 0; index < this.holders.size(); ++index) {
            SourceHolder entry = (SourceHolder)this.holders.get(index);
            this.registerHolder(entry);
            this.deferredReleases.add(entry);
        }

        this.prepared = true;
    }

    public final zzaiq buildTimeline() {
        if (this.holders.isEmpty()) {
            return zzaiq.zzc;
        } else {
            int position = 0;

            // Recomputes every start index as a running sum. For example, holders with counts 2, 3
            // and 1 get 0, 2 and 5. An empty list returns zzaiq.zzc instead.
            for(int index = 0; index < this.holders.size(); ++index) {
                SourceHolder entry = (SourceHolder)this.holders.get(index);
                entry.firstWindowIndex = position;
                position += entry.source.zzy().zza();
            }

            return new PlaylistTimeline(this.holders, this.shuffleOrder, null);
        }
    }

    public final zzaiq setMediaSources(List<SourceHolder> holders, zzix shuffleOrder) {
        // After everything is removed, holders.size() is 0, so the new list is inserted from
        // position 0.
        this.removeRange(0, this.holders.size());
        return this.addMediaSources(this.holders.size(), holders, shuffleOrder);
    }

    public final zzaiq addMediaSources(int index, List<SourceHolder> holders, zzix shuffleOrder) {
        if (!holders.isEmpty()) {
            this.shuffleOrder = shuffleOrder;

            // pos runs over the target positions index to index+n-1, and pos-index picks the
            // incoming entry. Each entry's start comes from the holder just before it. Later
            // holders are shifted by the entry's count before it is inserted. For example,
            // inserting a count-3 holder at 1 after a count-2 holder at 0 gives it 2 and adds 3 to
            // the old holders from 1 on.
            for(int pos = index; pos < holders.size() + index; ++pos) {
                SourceHolder entry = (SourceHolder)holders.get(pos - index);
                if (pos > 0) {
                    SourceHolder previous = (SourceHolder)this.holders.get(pos - 1);
                    entry.firstWindowIndex = previous.firstWindowIndex + previous.source.zzy().zza();
                    // Resets the flag and period ids, so a holder that was removed before starts
                    // clean.
                    entry.removed = false;
                    entry.activePeriodIds.clear();
                } else {
                    entry.firstWindowIndex = 0;
                    entry.removed = false;
                    entry.activePeriodIds.clear();
                }

                this.shiftHolderIndexes(pos, entry.source.zzy().zza());
                this.holders.add(pos, entry);
                this.holderByUid.put(entry.uid, entry);
                // When prepared, the new holder is registered. If no period is active it goes into
                // deferredReleases; otherwise zzq is called on its source right away.
                if (this.prepared) {
                    this.registerHolder(entry);
                    if (this.holderByPeriod.isEmpty()) {
                        this.deferredReleases.add(entry);
                    } else {
                        SourceAndListener callback = (SourceAndListener)this.listenerByHolder.get(entry);
                        if (callback != null) {
                            callback.source.zzq(callback.caller);
                        }
                    }
                }
            }
        }

        return this.buildTimeline();
    }

    public final zzaiq moveMediaSources(int fromIndex, int toIndex, zzix shuffleOrder) {
        boolean bounds = true;
        // Bounds are 0 <= fromIndex <= toIndex <= size. An equal pair such as 2, 2 removes nothing
        // and only replaces the shuffle order.
        if (!(fromIndex >= 0 && fromIndex <= toIndex && toIndex <= this.getSize())) {
            bounds = false;
        }

        zzakt.zza(bounds);
        this.shuffleOrder = shuffleOrder;
        this.removeRange(fromIndex, toIndex);
        return this.buildTimeline();
    }

    public final zzaiq removeMediaSources(int index) {
        zzakt.zza(this.getSize() >= 0);
        this.shuffleOrder = null;
        return this.buildTimeline();
    }

    public final zzaiq setShuffleOrder(zzix shuffleOrder) {
        int size = this.getSize();
        // An order whose zza() differs from the playlist size is replaced by its zzh().zzf(0,
        // size) before being stored.
        if (shuffleOrder.zza() != size) {
            shuffleOrder = shuffleOrder.zzh().zzf(0, size);
        }

        this.shuffleOrder = shuffleOrder;
        return this.buildTimeline();
    }

    public final void releaseDeferred() {
        Iterator<SourceHolder> iterator = this.deferredReleases.iterator();

        // Only holders with no active periods get zzq called and leave the set; the rest wait for
        // a later pass. Removal goes through the iterator to avoid
        // ConcurrentModificationException.
        while(iterator.hasNext()) {
            SourceHolder set = (SourceHolder)iterator.next();
            if (set.activePeriodIds.isEmpty()) {
                SourceAndListener callback = (SourceAndListener)this.listenerByHolder.get(set);
                if (callback != null) {
                    callback.source.zzq(callback.caller);
                }

                iterator.remove();
            }
        }

    }

    public final void removeRange(int fromIndex, int toIndex) {
        // Walks downward so each remove(index) leaves lower positions unchanged. Each removed
        // holder's count is subtracted from the start indexes after it, and the holder is marked
        // removed so releaseHolder can unregister it once its periods are gone.
        for(int index = toIndex - 1; index >= fromIndex; --index) {
            SourceHolder holder = (SourceHolder)this.holders.remove(index);
            this.holderByUid.remove(holder.uid);
            this.shiftHolderIndexes(index, -holder.source.zzy().zza());
            holder.removed = true;
            if (this.prepared) {
                this.releaseHolder(holder);
            }
        }

    }

    public final void shiftHolderIndexes(int fromIndex, int offset) {
        // Adds offset to firstWindowIndex of every holder at or after fromIndex. A negative offset
        // undoes an insertion.
        for(int index = fromIndex; index < this.holders.size(); ++index) {
            ((SourceHolder)this.holders.get(index)).firstWindowIndex += offset;
        }

    }

    public final void registerHolder(SourceHolder entry) {
        zzhh source = entry.source;
        SourceCaller handler = new SourceCaller(this);
        com.google.android.gms.internal.ads.ForwardingEventListener callback = new com.google.android.gms.internal.ads.ForwardingEventListener(this, entry);

        // The SourceAndListener is stored before the source calls, so later lookups in
        // addMediaSources, releaseDeferred and releaseHolder find it. zzk and zzm each get a
        // Handler on the zzamq.zzk() looper and the same ForwardingEventListener. zzo gets the
        // SourceCaller and the playlistInfo set in prepare.
        this.listenerByHolder.put(entry, new SourceAndListener(source, handler, callback));
        Looper looper = zzamq.zzk();
        source.zzk(new Handler(looper, null), callback);
        Looper eventLooper = zzamq.zzk();
        source.zzm(new Handler(eventLooper, null), callback);
        source.zzo(handler, this.playlistInfo);
    }

    public final void releaseHolder(SourceHolder entry) {
        // Acts only when the holder is both removed and free of active periods, so removeRange and
        // removeMediaPeriod can each call it. requireNonNull fails if the holder was never
        // registered or has already been unregistered.
        if (entry.removed && entry.activePeriodIds.isEmpty()) {
            SourceAndListener callback = (SourceAndListener)this.listenerByHolder.remove(entry);
            Objects.requireNonNull(callback);
            callback.source.zzr(callback.caller);
            callback.source.zzl(callback.eventListener);
            callback.source.zzn(callback.eventListener);
            this.deferredReleases.remove(entry);
        }
    }

    public final boolean isPrepared() {
        return this.prepared;
    }

    public final void removeMediaPeriod(zzhe period) {
        // The period must be in holderByPeriod, or requireNonNull throws. After zzA and dropping
        // the period's zza id, deferred holders are processed only if other periods remain. The
        // owning holder is then unregistered if it was already removed.
        SourceHolder holder = (SourceHolder)this.holderByPeriod.remove(period);
        Objects.requireNonNull(holder);
        holder.source.zzA(period);
        holder.activePeriodIds.remove(((zzgy)period).zza);
        if (!this.holderByPeriod.isEmpty()) {
            this.releaseDeferred();
        }

        this.releaseHolder(holder);
    }
}
