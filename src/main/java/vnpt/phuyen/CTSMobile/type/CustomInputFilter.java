/*
 * Builds InputFilters that accept an edit only when the text it would produce is still a prefix of
 * a dotted IPv4 address or of a frame/slot/port triple, with every numeric part capped. The filter
 * rebuilds the text that would result, matches it against the pattern, and then checks each part's
 * value. To reject, it returns an empty replacement. To accept, it returns null, which lets the
 * edit through unchanged.
 */
package vnpt.phuyen.CTSMobile.type;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Bộ lọc nhập liệu: chỉ cho qua phần văn bản còn có thể thành địa chỉ IPv4 hoặc frame/slot/port.
 */
public class CustomInputFilter {

    /**
     * Ví dụ 10.1.2.3; mỗi phần tối đa 255.
     */
    public static InputFilter[] IpAddressInput() {
        return new InputFilter[]{new PatternFilter("(\\d{1,3}(\\.(\\d{1,3}(\\.(\\d{1,3}(\\.(\\d{1,3})?)?)?)?)?)?)?", "\\.", 255)};
    }

    /**
     * Ví dụ 0/1/3.
     */
    public static InputFilter[] SlotPortInput() {
        // Each part has one or two digits and is capped at 99; partial text such as "0/1/" is
        // accepted while typing.
        return new InputFilter[]{new PatternFilter("(\\d{1,2}(/(\\d{1,2}(/(\\d{1,2})?)?)?)?)?", "/", 99)};
    }

    private static class PatternFilter implements InputFilter {
        private final String pattern;
        private final String separator;
        private final int maxPart;

        PatternFilter(String pattern, String separator, int maxPart) {
            this.pattern = pattern;
            this.separator = separator;
            this.maxPart = maxPart;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // This is the text as it would be after the edit. For example, with dest "10.1" and a
            // "." typed at the end, it is "10.1.".
            String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                    + dest.subSequence(dend, dest.length());
            if (!result.matches(pattern))
                return "";
            // The separator is a regex, hence "\\." for the IP. The pattern allows at most three
            // digits per part, so parseInt cannot overflow.
            for (String part : result.split(separator)) {
                if (part.length() > 0 && Integer.parseInt(part) > maxPart)
                    return "";
            }
            return null;
        }
    }
}
