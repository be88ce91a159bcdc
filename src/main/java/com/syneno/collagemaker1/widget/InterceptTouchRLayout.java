/*
 * RelativeLayout that reports each touch reaching its own onTouchEvent to an optional
 * TouchEventCall and always consumes it.
 */
package com.syneno.collagemaker1.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class InterceptTouchRLayout extends RelativeLayout {

    private TouchEventCall touchEventCall;

    public TouchEventCall getTouchEventCall() {
        return touchEventCall;
    }

    public void setTouchEventCall(TouchEventCall touchEventCall) {
        this.touchEventCall = touchEventCall;
    }

    public InterceptTouchRLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface TouchEventCall{

        public void onTouchEvent(MotionEvent event);
    }

    /**
     * Returning true, even without a callback, claims the gesture from ACTION_DOWN onward, so the
     * rest of its events arrive here. Only touches that its children leave unconsumed reach this
     * method.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {


        if(touchEventCall!=null){
            touchEventCall.onTouchEvent(event);
        }

        return true;
    }


}
