// Stand-in for the LoadingIndicatorView widget (im.amomo.loading), a loading animation: the library cannot be
// had here. A plain view that the app shows and hides.
package im.amomo.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LoadingIndicatorView extends View {
    public LoadingIndicatorView(Context context) {
        super(context);
    }

    public LoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
