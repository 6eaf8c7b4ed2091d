/*
 * Holds one labelled value for display and export. The constructors parse the value string as HTML
 * into a Spanned. createView builds a horizontal row of TextViews from it, while toHtml, toTxt and
 * toXml render the same pair as a table row, a "name: value" line or an entry element. A raw text
 * value given to the three-argument constructor replaces the parsed value in the three exports,
 * but not in createView.
 */
package vnpt.phuyen.CTSMobile.type;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Entry {
    private String mName;
    private Spanned mValue;
    private String mTxtValue;
    private boolean mSmall;
    /**
     * Bit tested by the flags constructor; any flags value with this bit set makes the value
     * render at 10sp instead of 14sp.
     */
    public static int FLAG_SMALL = 1;
    /**
     * Left padding of the name label, in pixels.
     */
    public static int PADDING = 20;

    /**
     * The name must be non-null, because createView and the export methods call length on it; an
     * empty name drops the label.
     */
    public Entry(String name, String value) {
        mName = name;
        if (value == null)
            value = "";
        mValue = Html.fromHtml(value);
        mSmall = false;
        mTxtValue = null;
    }

    public Entry(String name, String value, int flags) {
        mName = name;
        if (value == null)
            value = "";
        mValue = Html.fromHtml(value);
        mTxtValue = null;
        mSmall = (flags & FLAG_SMALL) != 0;
    }

    public Entry(String name, String value, String txtValue) {
        mName = name;
        if (value == null)
            value = "";
        mValue = Html.fromHtml(value);
        mSmall = false;
        mTxtValue = txtValue;
    }

    public View createView(Activity context) {
        LinearLayout entryLayout = new LinearLayout(context);

        // Add the entry header (if provided)
        if (mName.length() > 0) {
            TextView tvName = new TextView(context);
            tvName.setPadding(PADDING, 4, 4, 4);
            tvName.setText(mName);
            tvName.setTextColor(Color.BLACK);
            tvName.setGravity(Gravity.LEFT);
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            // Weight 4 against the value's 6 splits the row 40/60 when a name is shown; with no
            // name, the value view alone takes the whole width.
            LinearLayout.LayoutParams params01 = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 4.f);
            tvName.setLayoutParams(params01);
            entryLayout.addView(tvName);
        }

        // Add the value
        TextView tvValue = new TextView(context);
        tvValue.setText(mValue);
        tvValue.setTextColor(Color.BLUE);
        tvValue.setPadding(4, 4, 4, 4);
        tvValue.setGravity(Gravity.LEFT);
        float fontSize = 14.f;
        if (mSmall)
            fontSize = 10.f;
        tvValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

        LinearLayout.LayoutParams params02 = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 6.0f);
        tvValue.setLayoutParams(params02);
        entryLayout.addView(tvValue);

        return entryLayout;
    }

    public String getName() {
        return mName;
    }

    public Spanned getValue() {
        return mValue;
    }

    /**
     * Overrides the flag chosen at construction and takes effect on the next createView call.
     */
    public void setSmall(boolean value) {
        mSmall = value;
    }

    public String toHtml() {
        String html = "<tr>\n";
        if (mName.length() > 0)
            html += "<td><strong>" + mName + "</strong></td>";
        html += "<td>";
        // Concatenating the Spanned inserts its toString, which is the parsed text with the HTML
        // markup stripped, so only a raw text value keeps markup in the output.
        if (mTxtValue != null)
            html += mTxtValue;
        else
            html += mValue;
        html += "</td>\n";
        html += "</tr>\n";
        return html;
    }

    public String toTxt() {
        String str = "";
        if (mName.length() > 0)
            str += mName + ": ";
        if (mTxtValue != null)
            str += mTxtValue;
        else
            str += mValue;
        return str;
    }

    public String toXml() {
        String str = "<entry ";
        if (mName.length() > 0)
            str += "name=\"" + mName + "\"";
        str += ">";
        if (mTxtValue != null)
            str += mTxtValue;
        else
            str += mValue;
        str += "</entry>\n";
        return str;
    }
}
