/*
 * A TextView that draws its own text one page at a time. measureWrappedHeight splits the text on a
 * decoded delimiter and wraps each piece to the inner width with Paint.breakText. It groups the
 * wrapped lines into page strings stored in lines, and onDraw renders only the page at
 * currentLine. The pages are cleared and rebuilt on each text change, on each width change and in
 * onMeasure. With autoScroll on and more than one page, each draw restarts scrollTimer.
 */
package com.pririra.util;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.call.NotificationTimer;

import app.core2.StringUtils2;
import app.core2.StringDecoder;

import java.util.ArrayList;

import app.log.DebugLog;

public class PririraTextView extends AppCompatTextView {
  /**
   * The extra spacing passed to setLineSpacing, added to the line step in onDraw; the multiplier
   * is not kept.
   */
  public float lineSpacingExtra = 0;
  /**
   * Page strings; each holds up to linesPerPage wrapped lines joined by the decoded delimiter.
   */
  public final ArrayList lines = new ArrayList();
  public TextPaint paint;
  public boolean autoScroll = false;
  /**
   * Index of the page onDraw renders; it must be below lines.size() whenever lines is non-empty.
   */
  public int currentLine = 0;
  /**
   * onDraw calls this when autoScroll is on and there are several pages, so it must be assigned
   * before autoScroll is enabled.
   */
  public NotificationTimer scrollTimer = null;
  public long timestamp = 0L;

  // Decodes a string at class load; the result is unused.
  static {
    StringDecoder.decodeString("");
  }

  public PririraTextView(Context context) {
    super(context, null);
  }

  public PririraTextView(Context appContext, AttributeSet as) {
    super(appContext, as);
  }

  @Override
  public final void setLineSpacing(float add, float mult) {
    super.setLineSpacing(add, mult);
    lineSpacingExtra = add;
  }

  /**
   * Returns to the first page and stops any running scroll timer.
   */
  public void setText(String text) {
    super.setText(text);
    this.currentLine = 0;
    if (this.scrollTimer != null) {
      this.scrollTimer.cancel();
    }
  }

  @Override
  public final void onSizeChanged(int w, int h, int oldw, int oldh) {
    // Wrapping depends only on width, so the pages are rebuilt only when the width changes.
    if (w != oldw) {
      String text = getText().toString();
      measureWrappedHeight(w, h, text);
    }
  }

  @Override
  public final void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
    String value = text.toString();
    // Before layout the width is 0, so this returns early without clearing or rebuilding the
    // pages.
    measureWrappedHeight(getWidth(), getHeight(), value);
  }

  @Override
  public final void onDraw(Canvas canvas) {
    int paddingTop = getPaddingTop();
    // The first baseline is paddingTop plus lineHeight; each later one adds lineHeight plus the
    // extra spacing, e.g. padding 8, height 40 and extra 4 give 48, 92, 136.
    float lineY = getLineHeight() + paddingTop;
    float lineStep = getLineHeight() + lineSpacingExtra;
    ArrayList allLines = lines;
    if (allLines.size() > 0) {
      String page = (String) allLines.get(currentLine);

      try {
        String[] pageLines = page.split(StringDecoder.decodeString(""));
        int lineCount = pageLines.length;
        int index = 0;

        while (true) {
          if (index >= lineCount) {
            break;
          }

          String lineText = pageLines[index];
          float x = (float) getPaddingLeft();
          TextPaint textPaint = paint;
          canvas.drawText(lineText, x, lineY, textPaint);
          lineY += lineStep;
          ++index;
        }

        // The timer is restarted on each draw, but only when autoScroll is on and more than one
        // page exists.
        if (allLines.size() != 1 && autoScroll) {
          scrollTimer.cancel();
          scrollTimer.start();
        }
      } catch (Exception e) {
        DebugLog.logException(e);
      }
    } else {
      // With no pages, an empty string is drawn.
      canvas.drawText("", (float) getPaddingLeft(), lineY, paint);
    }
  }

  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
    int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
    String text = getText().toString();
    int wrappedHeight = measureWrappedHeight(widthSize, heightSize, text);
    // A height spec of size 0 takes the wrapped height; any other size is used as given.
    setMeasuredDimension(widthSize, heightSize == 0 ? wrappedHeight : heightSize);
  }

  /**
   * Rebuilds the pages as a side effect. For width ≤ 0 it returns height plus vertical padding;
   * otherwise it returns height plus padding plus wrapped lines times lineHeight.
   */
  public final int measureWrappedHeight(int width, int height, String text) {
    int lineHeight = 0;
    int tempLineHeight = 0;
    int measureHeight = height;
    String[] textLines = {};
    ArrayList allLines = this.lines;
    TextPaint paint = getPaint();
    // Caches the view's paint with its current colour and size, for onDraw.
    this.paint = paint;

    int textColor = getTextColors().getDefaultColor();
    paint.setColor(textColor);

    float tempTextSize = getTextSize();
    paint.setTextSize(tempTextSize);

    measure: {

      if( width <= 0 ) {
        tempLineHeight = getPaddingTop();
        lineHeight = getPaddingBottom();
        return tempLineHeight + lineHeight + measureHeight;
      }

      try {
        textLines = text.split(StringDecoder.decodeString(""));
        allLines.clear();
      } catch (Exception e) {
        DebugLog.logException(e);

        // If splitting fails, the pages are left as they were and the given height is returned.
        break measure;
      }

      int availableTextWidth = width - this.getPaddingLeft() - this.getPaddingRight();

      try {
        // E.g. height 200, paddings 10 and 10, lineHeight 40: 180/40 = 4, minus 1 gives 3 lines
        // per page; the result is never below 1.
        int linesPerPage = Math.max(1, (height - this.getPaddingTop() - this.getPaddingBottom()) / this.getLineHeight() - 1);
        int lineCount = 0;
        StringBuilder postBuilder = new StringBuilder();
        String temp = "";
        String[] sourceLines = textLines;
        int sourceCount = textLines.length;

        for (int sourceIndex = 0; sourceIndex < sourceCount; ++sourceIndex) {
          String sourceLine = sourceLines[sourceIndex];
          temp = sourceLine;

          while (true) {
            // breakText returns how many characters fit in the width; 0 ends wrapping for this
            // piece, for an empty remainder or when not even one character fits.
            int fitCount = this.paint.breakText(temp, true, (float) availableTextWidth, (float[]) null);
            if (fitCount <= 0) {
              break;
            }

            // Each wrapped chunk is followed by the delimiter, and a page is closed after every
            // linesPerPage lines.
            postBuilder.append(temp.substring(0, fitCount)).append(StringDecoder.decodeString(""));
            ++lineCount;
            temp = temp.substring(fitCount);
            if (lineCount % linesPerPage == 0) {
              allLines.add(postBuilder.toString());
              postBuilder = new StringBuilder();
            }
          }

          // Text left over when nothing fits is counted as a line and appended without a
          // delimiter.
          if (temp.length() > 0) {
            ++lineCount;
            postBuilder.append(temp);
            if (lineCount % linesPerPage == 0) {
              allLines.add(postBuilder.toString());
              postBuilder = new StringBuilder();
            }
          }

          // Recomputed after each source line, so the final value uses the total line count, e.g.
          // height 100, padding 20 and 5 lines of 40 give 320.
          measureHeight = height + this.getPaddingTop() + this.getPaddingBottom() + lineCount * this.getLineHeight();
        }

        // The partly filled last page is kept.
        if (!StringUtils2.isEmpty(postBuilder.toString())) {
          allLines.add(postBuilder.toString());
        }
      } catch (Exception e) {
        DebugLog.logException(e);
      }
    }

    return measureHeight;
  }

}
