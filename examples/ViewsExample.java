// Runs the library views example (examples/com/ellefen/example/ViewsExampleActivity.java) under Robolectric as a
// user would: taps the fourth star and sends the score, switches to the sale tab and waits for the count-down's end
// message, printing what each step shows and saving a screenshot of it (target/screens/). Run with the README's
// example command.
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ellefen.example.ViewsExampleActivity;
import com.ellefen.view.BottomMenuView;
import com.ellefen.view.StarView;
import com.norralio.flycard.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewsExample {

	@Test
	public void run() throws Exception {
		AppTest.loadGraphicsBuffers();
		FragmentActivity screen = Robolectric.setupActivity(ViewsExampleActivity.class);
		StartApp.idle(500);
		View root = screen.getWindow().getDecorView();
		// Index 3 is the fourth child of the StarView. find returns null when no view matches, so
		// a missing view fails here with a NullPointerException.
		find(root, StarView.class).getChildAt(3).performClick();
		// This clicks the first Button in depth-first order. A Button placed earlier in the tree
		// would be clicked instead of the send button.
		find(root, Button.class).performClick();
		StartApp.show("example-1-rate", screen);
		find(root, BottomMenuView.class).getChildAt(1).performClick();
		StartApp.idle(1500);
		StartApp.show("example-2-sale", screen);
		// The sale count-down ends 3000 ms after its fragment is created. 1500 + 20000 ms is well
		// past that, so the end message is showing.
		StartApp.idle(20000);
		StartApp.show("example-3-sale-ended", screen);
	}

	/**
	 * Depth-first, pre-order search. Returns the view itself if it matches, else the first match
	 * among its descendants, else null.
	 */
	private static <T extends View> T find(View view, Class<T> cls) {
		if (cls.isInstance(view)) {
			return cls.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), cls);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
