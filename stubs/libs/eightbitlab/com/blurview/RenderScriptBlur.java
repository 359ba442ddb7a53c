// Stand-in for BlurView 1.6 (com.eightbitlab:blurview, not served): names the RenderScript blur; BlurView here
// draws no blur.
package eightbitlab.com.blurview;

import android.content.Context;

public class RenderScriptBlur implements BlurAlgorithm {
    public RenderScriptBlur(Context context) {
    }
}
