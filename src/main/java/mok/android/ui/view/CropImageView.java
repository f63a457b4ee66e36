/*
 * Lets the user mark a rectangular region of an image file and save that region as a new JPEG. On
 * construction it reads the file passed to the hosting crop activity, scales it to the screen
 * width and places a crop rectangle 30 pixels inside each side. Touch events move one or two edges
 * or the whole rectangle and mark the view as modified. onDraw paints the rectangle and its four
 * handle bitmaps. save cuts the region from the scaled bitmap and writes it as a new JPEG, or
 * returns the original file when nothing changed.
 */
package mok.android.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mok.android.R;
import mok.android.common.ImageFileWriter;
import mok.android.image.ImageCropActivity;

public class CropImageView extends AppCompatImageView {

	private static final String TAG = CropImageView.class.getSimpleName();
	
	/**
	 * Host activity. The constructor requires the context to be an ImageCropActivity and reads its
	 * intent extras; it is also used for the window service, the toast and the file write.
	 */
	private ImageCropActivity activity;
	
	private final File imageFile;
	private Bitmap bitmap;
	
	private Paint paint;
	private Bitmap heightHandleBitmap, widthHandleBitmap;
	
	/**
	 * Crop edges in view pixels. These equal pixels of the scaled bitmap, because onMeasure sizes
	 * the view to that bitmap.
	 */
	private float cropLeft,cropRight,cropTop,cropBottom;
	private float imageWidth, imageHeight;
	private float screenWidth;
	
	/**
	 * Set by every handled touch event. save re-encodes the image only when this or needForceSave
	 * is true.
	 */
	private boolean modified = false;
	
	/**
	 * Last touch position. It is updated on each move, so a whole-rectangle drag shifts by the
	 * change since the previous event, not since the press.
	 */
	private float touchDownX,touchDownY;
	/**
	 * Edges grabbed at ACTION_DOWN. A left or right flag can combine with a top or bottom flag, so
	 * a press near a corner moves two edges.
	 */
	private boolean dragLeft, dragRight, dragTop, dragBottom;
	private float deltaX = 0f, deltaY = 0f;
	private boolean moveWhole = false;
	
	
	/**
	 * 생성자
	 */
	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Throws unless the view is inflated in an ImageCropActivity whose intent carries a File
		// extra named imageFile.
		activity =  (ImageCropActivity) context;
		imageFile = (File) activity.getIntent().getExtras().get("imageFile");
		initialize();
	}
	
	private void initialize() {
		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		
		// Only the screen width is used; the image is scaled to fill it.
		screenWidth = display.getWidth();
		display.getHeight();
		
		Log.e(TAG, imageFile.getAbsolutePath());
		
		// 이미지를 읽어옴
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		try ( FileInputStream inputStream = new FileInputStream( imageFile ) ) {
			bitmap = BitmapFactory.decodeStream( inputStream , null , options);
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		
		Log.e(TAG, "bitmap x : " +bitmap.getWidth() +" , y :"+bitmap.getWidth());
		
		// Example: a 3000x4000 bitmap on a 1080-pixel-wide screen gives imageHeight 1080*4000/3000
		// = 1440, which keeps the aspect ratio. The product is computed in float and truncated by
		// the int cast.
		imageWidth = screenWidth ;
		
		// 높이 구하기
		imageHeight = (int) ( imageWidth * bitmap.getHeight() / bitmap.getWidth() );
		
		// 이미지 화면용으로 resize
		bitmap = Bitmap.createScaledBitmap(bitmap, (int)imageWidth, (int)imageHeight, false);
		
		heightHandleBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.camera_crop_height);
		widthHandleBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.camera_crop_width);
		
		// For a 1080x1440 image the starting rectangle spans 30..1050 horizontally and 30..1410
		// vertically.
		cropLeft = 30;
		cropRight = imageWidth-30;
		cropTop = 30;
		cropBottom = imageHeight-30;
		 
		// 자르기 선을 그리기 위한 펜을 값을 설정
		paint = new Paint();
		paint.setColor(Color.CYAN);
		paint.setStrokeWidth(2);
		
	}
	
	/**
	 * Bitmap을 Byte Array로 변환해주는 함수
	 * @param bitmap 이미지 객체
	 * @return byte[] 바이트 어레이
	 */
	public byte[] bitmapToByteArray(Bitmap bitmap){
		// Bitmap to byte[]
		ByteArrayOutputStream bos = new ByteArrayOutputStream();  
		// Encodes at JPEG quality 100 and holds the whole encoded image in memory.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos); 
		return bos.toByteArray();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 이미지를 그린다
		canvas.drawBitmap(bitmap, 0, 0, null);

		// 자르기 선을 그림
		canvas.drawLine(cropLeft, cropTop, cropRight, cropTop, paint);
    	canvas.drawLine(cropRight, cropTop, cropRight, cropBottom, paint);
    	canvas.drawLine(cropLeft, cropTop, cropLeft, cropBottom, paint);
    	canvas.drawLine(cropLeft, cropBottom, cropRight, cropBottom, paint);
    	
    	// draw control Image
        canvas.drawBitmap(heightHandleBitmap, (cropRight+cropLeft)/2-30, cropTop  -35 , null);
        // Like the line above, this handle sits at the horizontal middle of its edge using fixed
        // offsets. The width handles below sit at the vertical middle of the left and right edges.
        canvas.drawBitmap(heightHandleBitmap, (cropRight+cropLeft)/2-30, cropBottom  -35, null);
        canvas.drawBitmap(widthHandleBitmap, cropLeft  -36, (cropBottom+cropTop)/2-30, null);
        canvas.drawBitmap(widthHandleBitmap, cropRight -36, (cropBottom+cropTop)/2-30, null);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the measure specs and always sizes the view to the scaled image, so touch
		// coordinates map directly to bitmap pixels.
		setMeasuredDimension((int)(imageWidth), (int)imageHeight);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int)event.getX();
		int y = (int)event.getY();

		Log.e(TAG, "x : " +x+", y : " +y);
		Log.e(TAG, "action : " +event.getAction());
		
		// 터치 이벤트 액션
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
        	// Example: with cropLeft 30, a press at x 50 falls in the 0..60 band and grabs the
        	// left edge. The left band is checked before the right one and top before bottom, so
        	// where bands overlap on a narrow rectangle the left and top edges win.
        	touchDownX = x;
        	touchDownY = y;

        	// 자르기 선의 일정영역안으로 이동할 경우 바운드 값을 변경한다
        	// 자르기 선을 이동가능하게 한다
        	if(touchDownX >cropLeft - 30 && touchDownX <cropLeft +30 ) {
        		dragLeft = true;
        	} else if(touchDownX >cropRight - 30 && touchDownX <cropRight +30 ) {
        		dragRight = true;
        	}
        	
        	if(touchDownY >cropTop - 30 && touchDownY <cropTop +30 ) {
        		dragTop = true;
        	} else if(touchDownY >cropBottom - 30 && touchDownY <cropBottom +30 ) {
        		dragBottom = true;
        	}
        	
        	// A whole-rectangle move starts only from a press that hits no edge band and lies more
        	// than 30 pixels inside all four edges.
        	if(!dragLeft && !dragRight && !dragTop && !dragBottom) {
	        	if(touchDownX > cropLeft+30 && touchDownX < cropRight -30 &&
	        			touchDownY > cropTop+30  && touchDownY < cropBottom -30) {
	        			// 자르기 선의 영역 안에 터치한 경우 이동을 가능하게 한다
	        			moveWhole = true;
	        	}
        	} else {
        		moveWhole = false;
        	}
        	modified=true;
            
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
        	// 자르기 영역을 이동하는 경우
            if(dragLeft) {
            	// 좌측 세로선의 위치를 변경
            	cropLeft = x;
            }
        	
            if(dragRight) {
            	// 우측 세로선의 위치를 변경
            	cropRight = x;
            }
            
            if(dragTop) {
            	// 상단 가로선
            	cropTop = y;
            }
            
            if(dragBottom) {
            	// 하단 가로선
            	cropBottom = y;
            }
            
            // 자르기 선의 크기가 마이너스인 경우 자르기 선이 눈에 안보이기 때문에
            // 크기가 음수가 되지 않게 한다.
            if(cropRight <= cropLeft+30) {
            	// Keeps the rectangle at least 30 pixels wide and tall. This returns before
            	// invalidate and before the last touch point is updated, so this event neither
            	// redraws nor resets the move delta.
            	cropRight = cropLeft+30;
            	return true;
            } else if(cropBottom <= cropTop+30) {
            	cropBottom = cropTop+30;
            	return true;
            } else {
            	
            	// 자르기 선의 영역인 경우 이동시킨다
                if(moveWhole) {
                	
                	// Example: last point x 100 and current x 110 give deltaX -10, so subtracting
                	// it moves every edge 10 pixels right.
                	deltaX = touchDownX-x;
                	deltaY = touchDownY-y;
                	
        			cropLeft -= deltaX;
        			cropRight -= deltaX;
        			cropTop -= deltaY;
        			cropBottom -= deltaY;
        			
        			// Clamping moves only the edge that crossed the border, so pushing against a
        			// side narrows the rectangle instead of stopping it.
        			if(cropLeft <= 0) { cropLeft = 0; }
        			if(cropRight >= imageWidth) { cropRight = imageWidth -1; }
        			if(cropTop <= 0) { cropTop = 0; }
        			if(cropBottom >= imageHeight) { cropBottom = imageHeight -1; }
                }
            }
            
            invalidate();
            touchDownX = x;
            touchDownY = y;
            
        	modified=true;
        	return true;
        	
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
        	// Release or cancel ends any drag, so the next press picks its edges afresh.
        	moveWhole = false;
        	dragLeft =false;
        	dragRight =false;
        	dragTop =false;
        	dragBottom =false;

        	modified=true;
        	return true;
        }
        
        return false;
	}

	/**
	 * 사용자가 이미지를 자르기 위한 영역을 지정하고 저장 버튼을 눌렀을 때 
	 * 실제 해당 이미지 영역만 자른후 저장하도록 한다.
	 */
	public Uri save(boolean needForceSave) {
		// 자르기 영역이 외부로 이동한 경우
		if( cropTop < 0 ||  cropBottom>imageHeight || cropLeft < 0 || cropRight > imageWidth ) {
			// A rectangle outside the image is rejected with a toast and no file is written;
			// callers get null.
			Toast.makeText(activity, "영역을 다시 지정해 주세요.", Toast.LENGTH_SHORT).show();
			return null;
		}
		
		// 파일을 읽어서 크롭한 이미지 파일 생성
		if(needForceSave || modified) {
			// Cuts from the screen-scaled bitmap, so the saved image has the view's resolution,
			// not the file's.
			Bitmap croppedBitmap = Bitmap.createBitmap( bitmap , (int)cropLeft, (int)cropTop, (int)(cropRight-cropLeft), (int)(cropBottom-cropTop)  ) ;
			
			byte[] byteArray = bitmapToByteArray( croppedBitmap );
			
			Date today = new Date();
			SimpleDateFormat date = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
			
			// The timestamp runs to the second. The file goes in the public Pictures directory,
			// and ImageFileWriter produces the returned Uri.
			String fileName = "image_"+date.format(today) +".jpg";
			File returnFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + fileName);
			
			return ImageFileWriter.writeImageFile(activity,byteArray,returnFile);
		} else {
			// Without changes, the original file is returned untouched.
			return Uri.fromFile(imageFile);
		}
	}
}
