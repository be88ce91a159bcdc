package zzscratchstubs;

import static org.junit.Assert.*;
import android.app.Activity;
import android.graphics.*;
import android.os.Looper;
import android.view.View;
import com.android.liuzhuang.library.Barrage;
import com.android.liuzhuang.library.model.BarrageDo;
import com.android.liuzhuang.library.ui.BarrageView;
import com.google.android.gms.ads.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import java.time.Duration;
import java.util.*;
import vn.tungdx.mediapicker.*;
import vn.tungdx.mediapicker.widget.PickerImageView;

@RunWith(RobolectricTestRunner.class)
public class ScratchStubsTest {
    @Test public void all() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        BarrageView v = new BarrageView(a);
        v.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        v.layout(0,0,200,400);
        Bitmap red = Bitmap.createBitmap(8,8,Bitmap.Config.ARGB_8888); red.eraseColor(Color.RED);
        Barrage b = new Barrage(a, v);
        b.addDataList(Collections.singletonList(new BarrageDo.Builder().setMillisecondFromStart(100).setOffsetFromMargin(50)
            .setVelocity(10).setImage(red).setImageConfig(new BarrageDo.ImageConfig(40,40,0,0)).setDirection(3).build()));
        b.start();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100+16*20));
        Bitmap out = Bitmap.createBitmap(200,400,Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(out));
        // dist ~ 200 → y = 400-200 = 200 → rect 50..90 x 200..240
        System.out.println("px " + Integer.toHexString(out.getPixel(70, 215)) + " " + Integer.toHexString(out.getPixel(70, 300)));
        assertEquals(Color.RED, out.getPixel(70, 220));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000));
        out.eraseColor(0); v.draw(new Canvas(out));
        assertEquals(0, out.getPixel(70, 20));
        // ads
        final int[] code = {-1};
        InterstitialAd ad = new InterstitialAd(a);
        ad.setAdListener(new AdListener(){ public void onAdFailedToLoad(int c){ code[0]=c; }});
        ad.loadAd(new AdRequest.Builder().build());
        assertEquals(-1, code[0]);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, code[0]); assertFalse(ad.isLoaded());
        // picker
        MediaItem m = new MediaItem(1, android.net.Uri.parse("content://media/external/images/media/4"));
        MediaOptions o = new MediaOptions.Builder().canSelectMultiPhoto(true).canSelectBothPhotoVideo().setMediaListSelected(new ArrayList<>(Arrays.asList(m))).build();
        android.os.Parcel p = android.os.Parcel.obtain(); p.writeParcelable(o, 0); p.setDataPosition(0);
        MediaOptions o2 = p.readParcelable(MediaOptions.class.getClassLoader());
        assertTrue(o2.canSelectPhotoAndVideo()); assertEquals(m, o2.getMediaListSelected().get(0));
        PickerImageView piv = new PickerImageView(a); piv.setSelected(true);
        piv.layout(0,0,50,50); Bitmap pb = Bitmap.createBitmap(50,50,Bitmap.Config.ARGB_8888); piv.draw(new Canvas(pb));
        System.out.println("border " + Integer.toHexString(pb.getPixel(1,25)) + " center " + Integer.toHexString(pb.getPixel(25,25)));
        com.socks.library.KLog.e(); com.socks.library.KLog.e(true);
        com.crashlytics.android.answers.Answers.getInstance().logCustom(new com.crashlytics.android.answers.CustomEvent("X").putCustomAttribute("a","b"));
    }
}
