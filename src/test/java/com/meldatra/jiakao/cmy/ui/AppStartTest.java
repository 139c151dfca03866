/*
 * The launcher activity is looked up from the package manager rather than named directly.
 * IndexActivity is started first, and the intent it fires is followed to MainActivity, which is
 * then started as well. Before the progress labels are checked, the home screen's view tree is
 * walked for visible text and drawn into a bitmap with native graphics.
 */
package com.meldatra.jiakao.cmy.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as the launcher does, in Robolectric, prints the texts that the home screen shows
 * and saves it as target/home-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends ScreenTestBase {

  /**
   * Walks the tree depth first, adding the text of each shown, non-empty TextView and then
   * recursing into the children in index order, so the printed list follows the layout order.
   */
  private static void collectTexts(View view, List<String> texts) {
    if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
      texts.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collectTexts(((ViewGroup) view).getChildAt(i), texts);
      }
    }
  }

  @Test
  public void launcherOpensTheHomeScreen() throws Exception {
    Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
        .queryIntentActivities(launch, 0).get(0);
    // Setting the resolved class explicitly makes the intent target exactly the activity that the
    // manifest marks as the launcher.
    launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
    IndexActivity index = start(IndexActivity.class, launch).get();
    // The only thing checked about IndexActivity is the screen it starts next, which must be
    // MainActivity.
    Intent main = shadowOf(index).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

    MainActivity home = start(MainActivity.class, main).get();
    View screen = home.getWindow().getDecorView();
    List<String> texts = new ArrayList<>();
    collectTexts(screen, texts);
    System.out.println("Home screen shows: " + String.join(" | ", texts));
    // The decor view's width and height, laid out by setup, give the bitmap size; a zero size
    // would make createBitmap throw.
    Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    screen.draw(new Canvas(bitmap));
    File png = new File("target/home-screen.png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      // The quality value has no effect for PNG, which is lossless.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Saved " + png.getAbsolutePath());

    // Settings are cleared and subject one is selected before each test, so both practice labels
    // show zero of the 113 subject-one questions.
    assertEquals("顺序练习(0/113)", home.binding.tvSequenceProgress.getText().toString());
    assertEquals("随机练习(0/113)", home.binding.tvRandomProgress.getText().toString());
  }
}
