/*
 * Holds the root layout and the buttons, containers, animation view and text views of one screen,
 * all set once by the constructor. The fields are typed Object, so readers cast them back to their
 * view types.
 */
package app.dispatch;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.elletor.quickforce.boostermodule.views.LottieHeartBeatView;

/**
 * The Home screen's view binding: MainFragment builds it from the inflated layout and reads the
 * views by these names.
 */
public final class PacketDispatcher {
  public Object root,btnBigFile,btnJunk,btnSensitivePermission,btnWifi,containerLotte;
  public Object constraintLayout,frameLayout,linearLayout,lottieClean,tvDetails,tvScan;
  /**
   * Arguments are stored in order: root, the big-file, junk, permission and wifi buttons, the
   * animation container, the inner constraint, frame and linear layouts, the animation view, then
   * the details and scan text views.
   */
  public PacketDispatcher(ConstraintLayout cl,LinearLayout ll,LinearLayout ll2,LinearLayoutCompat l,LinearLayout ll3,ConstraintLayout cl2,ConstraintLayout cl3,FrameLayout f,LinearLayout ll4,LottieHeartBeatView l2,TextView tv,TextView tv2){
    this.root=cl;this.btnBigFile=ll;this.btnJunk=ll2;this.btnSensitivePermission=l;this.btnWifi=ll3;this.containerLotte=cl2;this.constraintLayout=cl3;this.frameLayout=f;this.linearLayout=ll4;this.lottieClean=l2;this.tvDetails=tv;this.tvScan=tv2;
  }
}
