package vnpt.phuyen.CTSMobile.Adapter;

import android.app.Activity;

import java.util.ArrayList;

import vnpt.phuyen.CTSMobile.type.AdslPara;
import vnpt.phuyen.CTSMobile.type.InterfaceIO;

/**
 * Mỗi dòng trong ListView: tên thông số, giá trị vào và ra của một interface
 */
public class InterfaceIOAdapter extends AdslRuntimeAdapter {

    public InterfaceIOAdapter(Activity activity, ArrayList<InterfaceIO> ioList) {
        super(activity, toParaList(ioList));
    }

    /**
     * Static because it runs before the super constructor. The in value goes to the first column
     * and the out value to the second, in list order. An empty list gives an empty adapter.
     */
    private static ArrayList<AdslPara> toParaList(ArrayList<InterfaceIO> ioList) {
        ArrayList<AdslPara> paraList = new ArrayList<>();
        for (InterfaceIO io : ioList) {
            paraList.add(new AdslPara(io.getParaName(), io.getInValueStr(), io.getOutValueStr()));
        }
        return paraList;
    }
}
