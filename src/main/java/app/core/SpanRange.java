/*
 * Holds one span object, a start/end pair and the Spannable it came from, so callers can read the
 * covered text and attach or detach the span. Start and end may be stored in either order, and
 * every use orders them with min and max.
 */
package app.core;

import android.text.Spannable;

import app.analytics.DebugLog;

public class SpanRange {

    private Object span;
    private int start=0;
    private int end=0;
    private Spannable spannable;
    public SpanRange(CharSequence text,Object span,int s,int e)
    {
        setRange(text,span,s,e);
    }
    public CharSequence getText()
    {
        if (spannable!=null) {
            // Reversed bounds are allowed: start 8 and end 3 read the range 3..8, and a range
            // outside the text returns "".
            int s = Math.min(start, end), e = Math.max(start, end);
            if(s>=0 && e<=spannable.length())
                return spannable.subSequence(s, e);
            else
                return "";
        }else return "";
    }

    public void applySpanTo(Spannable text)
    {
        if(text!=null){
            // Removing first clears any earlier placement. INCLUSIVE_INCLUSIVE makes text typed at
            // either edge extend the span.
            text.removeSpan(span);
            try {
                text.setSpan(span, Math.min(start, end), Math.max(start, end), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }catch (IndexOutOfBoundsException e)
            {e.printStackTrace();}
            DebugLog.logDebug("mStart - mEnd",":"+start+" - " + end);
        }
    }
    public void setRange(CharSequence text,Object span,int s,int e)
    {
        // Text that is not Spannable leaves the earlier spannable in place, or null, in which case
        // getText returns "" and applySpan does nothing.
        if(text instanceof Spannable)
            spannable= (Spannable) text;
        initRange(span,s,e);
    }
    public void initRange(Object span,int s,int e)
    {
        this.span=span;
        this.start=s;
        this.end=e;

    }
    public int getEnd() {
        return end;
    }
    public int getStart() {
        return start;
    }
    public void removeFromText()
    {
        removeSpan(spannable);
    }
    public void removeSpan(Spannable text)
    {
        if(text!=null){
            text.removeSpan(span);
      }
    }
    public void applySpan()
    {
        applySpanTo(spannable);
    }

    public void setEnd(int end) {
        this.end = end;
    }
    public void setStart(int start) {
        this.start = start;
    }
}
