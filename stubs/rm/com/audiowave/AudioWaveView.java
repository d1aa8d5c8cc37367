/*
 * Stand-in for the AudioWave library's AudioWaveView (rm.com.audiowave), which no registry here
 * serves: a view that draws the waveform of the raw 8-bit audio it is given, one bar a chunk.
 */
package rm.com.audiowave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AudioWaveView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private byte[] rawData = new byte[0];

    public AudioWaveView(Context context) {
        this(context, null);
    }

    public AudioWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layout attributes reach only the base View and the bars stay white here; the library's
        // view reads its own wave colour and chunk-size attributes from them.
        paint.setColor(Color.WHITE);
    }

    public void setRawData(byte[] data) {
        rawData = data == null ? new byte[0] : data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (rawData.length == 0 || width == 0) {
            return;
        }
        float barWidth = Math.max(1f, width / 100f);
        int bars = (int) (width / barWidth);
        int chunk = Math.max(1, rawData.length / bars);
        for (int bar = 0; bar < bars && bar * chunk < rawData.length; bar++) {
            int peak = 0;
            for (int i = bar * chunk; i < Math.min(rawData.length, (bar + 1) * chunk); i++) {
                peak = Math.max(peak, Math.abs(rawData[i]));
            }
            float half = height / 2f * peak / 128f;
            canvas.drawRect(bar * barWidth, height / 2f - half, bar * barWidth + barWidth * 0.8f,
                    height / 2f + half, paint);
        }
    }
}
