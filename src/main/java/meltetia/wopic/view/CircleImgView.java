package meltetia.wopic.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/** ImageView that draws its image clipped to a circle (the user head image in Tab 4). */
public class CircleImgView extends ImageView {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap buffer;

	public CircleImgView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		// There is nothing to draw before layout or without an image, and a zero size would make
		// createBitmap throw.
		if (getDrawable() == null || w == 0 || h == 0) {
			return;
		}
		// The image is drawn as usual into a buffer, which then fills a circle as a shader.
		if (buffer == null || buffer.getWidth() != w || buffer.getHeight() != h) {
			// The buffer and its shader are rebuilt only when the view size changes.
			buffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			paint.setShader(new BitmapShader(buffer, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		}
		// Cleared each frame so the last image cannot show through transparent parts.
		buffer.eraseColor(Color.TRANSPARENT);
		super.onDraw(new Canvas(buffer));
		// The radius is half the shorter side, e.g. 200x120 gives a radius of 60 centred at (100,
		// 60).
		canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, paint);
	}
}
