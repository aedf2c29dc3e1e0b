/*
 * Implements zzbpr's zza message callback in one of three ways, chosen by the constructor and
 * stored in kind. Kind 0 follows a click URL, kind 1 applies a reported content height to a web
 * view, and any other kind forwards the message map to native JavaScript. owner holds the object
 * the chosen branch acts on.
 */
package app.media.bridge;

import android.text.TextUtils;

import com.google.android.gms.internal.ads.zzbpq;
import com.google.android.gms.internal.ads.zzbpr;
import com.google.android.gms.internal.ads.zzcgt;
import com.google.android.gms.internal.ads.zzchg;
import com.google.android.gms.internal.ads.zzcml;
import com.google.android.gms.internal.ads.zzdio;
import com.google.android.gms.internal.ads.zzdoe;
import com.google.android.gms.internal.ads.zzfsd;

import java.util.Map;

public final class ClickHandler implements zzbpr {

  public final int kind;
  public final Object owner;

  public ClickHandler(zzdio gmsgHandler) {
    this.kind = 0;
    this.owner = gmsgHandler;
  }

  public ClickHandler(com.google.android.gms.internal.ads.AdWebView gmsgHandler) {
    this.kind = 1;
    owner = gmsgHandler;
  }

  public ClickHandler(zzdoe gmsgHandler) {
    this.kind = 2;
    owner = gmsgHandler;
  }

  @Override
  public final void zza(Object view, Map map) {
    switch(kind) {
      case 0:
        zzdio zzdio = (zzdio) owner;
        zzcml zzcml = (zzcml) view;
        zzbpq.zzc(map, zzdio);
        // A message without a u entry is logged and dropped. Otherwise zzbpq.zza's result for the
        // view and URL is passed to zzfsd.zzp with a ClickResultCallback and zzchg.zza.
        String str = (String) map.get("u");
        if (str == null) {
          zzcgt.zzi("URL missing from click GMSG.");
          return;
        }
        zzfsd.zzp(zzbpq.zza(zzcml, str), new ClickResultCallback(zzcml, 0), zzchg.zza);
        break;
      case 1:
        if (map != null) {
          String string = (String) map.get("height");
          if (!TextUtils.isEmpty(string)) {
            try {
              // A non-numeric height makes parseInt throw; the exception is logged and F stays
              // unchanged. Layout is requested only when the value differs, so 300 followed by 300
              // does nothing.
              int parseInt = Integer.parseInt(string);
              synchronized (owner) {
                if (((com.google.android.gms.internal.ads.AdWebView) owner).F != parseInt) {
                  ((com.google.android.gms.internal.ads.AdWebView) owner).F = parseInt;
                  ((com.google.android.gms.internal.ads.AdWebView) owner).requestLayout();
                }
              }
            } catch (Exception e) {
              zzcgt.zzj("Exception occurred while getting webview content height", e);
            }
          }
        }
        break;
      // The map is forwarded unchanged under the sendMessageToNativeJs name.
      default:
        ((zzdoe) owner).b.zzg("sendMessageToNativeJs", map);
        break;
    }
  }
}
