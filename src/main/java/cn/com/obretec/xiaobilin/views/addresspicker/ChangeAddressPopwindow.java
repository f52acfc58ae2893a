/*
 * Builds a white panel in code: a confirm label on top and three side-by-side single-choice lists
 * for province, city and district. The picked names are kept as strings. fillLists, showCities and
 * showAreas rebuild each list from the held model and re-check the entry whose name matches,
 * cascading from province to city to district. Taps call selectProvince or selectCity, which reset
 * the lower levels and refill the lists below, while a district tap only stores its name.
 * setCityList and setAddress both refill everything, so they may be called in either order.
 */
package cn.com.obretec.xiaobilin.views.addresspicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.modules.register.model.Model_StartRegisterUser_queryCityList;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom panel to pick province, city and district from the city list the server sent
 * ({@link #setCityList}). "确定" reports the three names to the listener; a district may be "".
 */
public class ChangeAddressPopwindow extends PopupWindow {

    /** Told the picked province, city and district. */
    public interface OnAddressCListener {
        void onClick(String province, String city, String area);
    }

    /**
     * Kept for building a new ArrayAdapter each time a list is refilled.
     */
    private final Context context;
    private final ListView provinceList;
    private final ListView cityList;
    private final ListView areaList;
    private Model_StartRegisterUser_queryCityList cityModel = new Model_StartRegisterUser_queryCityList();
    private OnAddressCListener listener;
    /**
     * The current picks, matched by name against the model; "" at a level means nothing has been
     * picked there.
     */
    private String province = "";
    private String city = "";
    private String area = "";

    public ChangeAddressPopwindow(Context context) {
        super(context);
        this.context = context;
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        TextView sure = new TextView(context);
        sure.setText("确定");
        sure.setTextColor(0xFF35A9FF);
        sure.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        int padding = (int) (14 * density);
        sure.setPadding(padding, padding, padding, padding);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the current picks even if some levels are still "", then closes.
                    listener.onClick(province, city, area);
                }
                dismiss();
            }
        });
        content.addView(sure, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout lists = new LinearLayout(context);
        lists.setOrientation(LinearLayout.HORIZONTAL);
        provinceList = new ListView(context);
        cityList = new ListView(context);
        areaList = new ListView(context);
        for (ListView list : new ListView[]{provinceList, cityList, areaList}) {
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            // Zero width with weight 1 gives the three lists equal thirds of the width; each is
            // 240 dp high.
            lists.addView(list, new LinearLayout.LayoutParams(0, (int) (240 * density), 1f));
        }
        content.addView(lists);

        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectProvince(position);
            }
        });
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectCity(position);
            }
        });
        areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the district is stored; nothing below it needs refilling.
                area = (String) parent.getItemAtPosition(position);
            }
        });

        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // With the background drawable set, a tap outside closes the panel without calling the
        // listener.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setAddresskListener(OnAddressCListener listener) {
        this.listener = listener;
    }

    public Model_StartRegisterUser_queryCityList getCityList() {
        return cityModel;
    }

    public void setCityList(Model_StartRegisterUser_queryCityList model) {
        // A null model is replaced by an empty one so provinces() can always call getData.
        cityModel = model == null ? new Model_StartRegisterUser_queryCityList() : model;
        fillLists();
    }

    /** The names picked when the panel opens. */
    public void setAddress(String province, String city, String area) {
        // Each call refills all lists, so the names are checked at once if the model already holds
        // them; otherwise a later setCityList checks them.
        this.province = province == null ? "" : province;
        this.city = city == null ? "" : city;
        this.area = area == null ? "" : area;
        fillLists();
    }

    private List<Model_StartRegisterUser_queryCityList.DataBean> provinces() {
        List<Model_StartRegisterUser_queryCityList.DataBean> data = cityModel.getData();
        // A model without data reads as no provinces.
        return data == null ? new ArrayList<Model_StartRegisterUser_queryCityList.DataBean>() : data;
    }

    private void fillLists() {
        List<String> names = new ArrayList<>();
        int selected = -1;
        for (Model_StartRegisterUser_queryCityList.DataBean p : provinces()) {
            // Each matching name overwrites selected, so with duplicate names the last one is
            // checked.
            if (p.getName() != null && p.getName().equals(province)) {
                selected = names.size();
            }
            // Every entry is added, even one without a name, so list positions match model
            // indexes; selectProvince relies on that.
            names.add(p.getName());
        }
        provinceList.setAdapter(adapter(names));
        if (selected >= 0) {
            provinceList.setItemChecked(selected, true);
            // Cascades into the city and district lists using the stored city and area names.
            showCities(provinces().get(selected));
        } else {
            // No province picked: both lower lists are emptied.
            cityList.setAdapter(adapter(new ArrayList<String>()));
            areaList.setAdapter(adapter(new ArrayList<String>()));
        }
    }

    private void selectProvince(int position) {
        Model_StartRegisterUser_queryCityList.DataBean p = provinces().get(position);
        province = p.getName();
        // A new province drops the older city and district, so confirming now reports "" for both.
        city = "";
        area = "";
        showCities(p);
    }

    private void showCities(Model_StartRegisterUser_queryCityList.DataBean p) {
        List<String> names = new ArrayList<>();
        int selected = -1;
        List<Model_StartRegisterUser_queryCityList.DataBean.CityListBean> cities = p.getCityList();
        if (cities != null) {
            for (Model_StartRegisterUser_queryCityList.DataBean.CityListBean c : cities) {
                if (c.getName() != null && c.getName().equals(city)) {
                    selected = names.size();
                }
                names.add(c.getName());
            }
        }
        cityList.setAdapter(adapter(names));
        if (selected >= 0) {
            cityList.setItemChecked(selected, true);
            // selected is only set while iterating cities, so cities is non-null when it is
            // indexed here.
            showAreas(cities.get(selected));
        } else {
            areaList.setAdapter(adapter(new ArrayList<String>()));
        }
    }

    private void selectCity(int position) {
        // The province is found again by name because its list position is not stored, and the
        // last match wins, as in fillLists. If none matches, e.g. the picked province had no name,
        // the tap is ignored.
        Model_StartRegisterUser_queryCityList.DataBean selectedProvince = null;
        for (Model_StartRegisterUser_queryCityList.DataBean p : provinces()) {
            if (p.getName() != null && p.getName().equals(province)) {
                selectedProvince = p;
            }
        }
        if (selectedProvince == null || selectedProvince.getCityList() == null) {
            return;
        }
        // position lines up with the model because showCities adds every city in order.
        Model_StartRegisterUser_queryCityList.DataBean.CityListBean c = selectedProvince.getCityList().get(position);
        city = c.getName();
        // Cleared so a district from another city is not kept.
        area = "";
        showAreas(c);
    }

    private void showAreas(Model_StartRegisterUser_queryCityList.DataBean.CityListBean c) {
        List<String> names = new ArrayList<>();
        int selected = -1;
        if (c.getAreaList() != null) {
            for (Model_StartRegisterUser_queryCityList.DataBean.CityListBean.AreaListBean a : c.getAreaList()) {
                if (a.getName() != null && a.getName().equals(area)) {
                    selected = names.size();
                }
                names.add(a.getName());
            }
        }
        areaList.setAdapter(adapter(names));
        if (selected >= 0) {
            areaList.setItemChecked(selected, true);
        }
    }

    private ArrayAdapter<String> adapter(List<String> names) {
        // simple_list_item_single_choice shows a radio mark that follows setItemChecked.
        return new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, names);
    }
}
