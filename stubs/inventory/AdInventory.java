package inventory;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Stand-in helper shared by the stand-in ad SDKs (Xiaomi mediation, MiMo, Stark): not a real SDK.
 * Serves ads from the small inventory file stubs/ad-inventory.tsv, delivers results on the main
 * looper, and renders an ad as its title and a close control.
 */
public final class AdInventory {

    /** the error code of a unit the inventory lacks */
    public static final int NO_FILL = 204;

    public static final class Ad {
        public final String unitId;
        public final String title;
        public final String desc;
        public final String imageUrl;
        public final String adMark;
        public final int adType;

        Ad(String[] cols) {
            unitId = cols[0];
            title = cols[1];
            desc = cols[2];
            imageUrl = cols[3];
            adMark = cols[4];
            adType = Integer.parseInt(cols[5].trim());
        }
    }

    private static Map<String, Ad> ads;

    private AdInventory() {
    }

    private static synchronized Ad find(String unitId) {
        if (ads == null) {
            ads = read();
        }
        return unitId == null ? null : ads.get(unitId);
    }

    public static String noFillMessage(String unitId) {
        return "no ad in inventory for unit " + unitId;
    }

    /** looks the unit up and, on the main looper as the SDKs deliver their results, hands its ad on or tells of no fill */
    public static void serve(String unitId, Consumer<Ad> onAd, Runnable onNoFill) {
        Ad ad = find(unitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad == null) {
                onNoFill.run();
            } else {
                onAd.accept(ad);
            }
        });
    }

    /** the ad's view: its title (a click on it is a click on the ad) and a close control */
    public static View render(Context context, Ad ad, View.OnClickListener onClick, View.OnClickListener onClose) {
        LinearLayout view = new LinearLayout(context);
        TextView title = new TextView(context);
        title.setText(ad.title);
        title.setOnClickListener(onClick);
        TextView close = new TextView(context);
        close.setText("X");
        close.setContentDescription("close");
        close.setOnClickListener(onClose);
        view.addView(title);
        view.addView(close);
        return view;
    }

    private static Map<String, Ad> read() {
        Map<String, Ad> map = new HashMap<>();
        InputStream in = AdInventory.class.getResourceAsStream("/ad-inventory.tsv");
        if (in == null) {
            return map;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                Ad ad = new Ad(line.split("\t", -1));
                map.put(ad.unitId, ad);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the ad inventory", e);
        }
        return map;
    }
}
