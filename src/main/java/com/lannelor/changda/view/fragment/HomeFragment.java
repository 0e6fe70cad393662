/*
 * Builds the home "work" tab: a title bar, a banner carousel and a grid of app entries. It first
 * renders from the local data source held by IndexActivity, then asks the async loaders to refresh
 * from the network. Every loader reports back through the single handler, whose message codes
 * decide whether the banner, the grid, the scroll area or the empty-data layout is shown. Grid
 * taps are routed to different activities by markers found in each entry's module time string. An
 * "updateModuleData" broadcast starts another refresh through the same handler.
 */
package com.lannelor.changda.view.fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynDataLoader;
import com.lannelor.changda.asyn.AsynUserLoader;
import com.lannelor.changda.bean.AppsList;
import com.lannelor.changda.bean.ModuleList;
import com.lannelor.changda.bean.TopBanner;
import com.lannelor.changda.ui.ImageIndicatorView;
import com.lannelor.changda.ui.MyGridview;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.DisplayUtil;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.adapter.HomeDataBaseAdapter;
import com.lannelor.changda.view.ewf.OrderTabActivity;
import com.lannelor.changda.view.home.UdateModuleActivity;
import com.lannelor.changda.view.open.OpenData3Activity;
import com.lannelor.changda.view.open.OpenData4Activity;
import com.lannelor.changda.view.open.OpenDataActivity;
import com.lannelor.changda.view.open.OpenListActivity;
import com.lannelor.changda.view.open.OpenNewList1JsonActivity;
import com.lannelor.changda.view.question.QuestionRankingActivity;
import com.lannelor.changda.view.question.QuestionScoreActivity;
import com.lannelor.changda.view.question.QuestionTypeActivity;
import com.lannelor.changda.view.question.QuestionYesListActivity;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class HomeFragment extends Fragment {
    @ViewInject(id = R.id.indicate_view)
    ImageIndicatorView imageIndicatorView;
    /**
     * The afinal injector binds item clicks to the public method named in itemClick, so renaming
     * gvItemClick or making it non-public silently breaks grid taps.
     */
    @ViewInject(id = R.id.apps_gv, itemClick = "gvItemClick")
    MyGridview apps_gv;
    @ViewInject(id = R.id.yongmeum_layout_other)
    RelativeLayout yongmeum_layout_other;
    /**
     * Made visible only when the system module list cannot be loaded (code 5405), and hidden again
     * when it succeeds (5404).
     */
    @ViewInject(id = R.id.nodata_layout)
    RelativeLayout nodata_layout;

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;
    @ViewInject(id = R.id.yong_title_item_button)
    Button yong_title_item_button;
    @ViewInject(id = R.id.yong_title_right1_img)
    ImageView yong_title_right1_img;
    @ViewInject(id = R.id.yong_title_right2_img)
    ImageView yong_title_right2_img;
    /**
     * Wraps both the banner and the grid; the failure cases hide it only once neither of the two
     * is still visible.
     */
    @ViewInject(id = R.id.yong_data_scroll)
    ScrollView yong_data_scroll;


    /**
     * The banner set currently on screen; the banner-success case compares its image paths with
     * fresh data to decide whether the carousel must be rebuilt.
     */
    private ArrayList<TopBanner> lstTopBanner = null;
    /**
     * Created lazily and shared by onCreateView, initDate and the broadcast receiver, so every
     * request posts its result to the same handler.
     */
    private AsynUserLoader myAsynUserLoader = null;//获取系统模块列表处理器
    private AsynDataLoader myAsynDataLoader = null;//获取banner列表处理器


    public HomeDataBaseAdapter homeDataBaseAdapter;
    /**
     * Backs the grid; gvItemClick indexes it by position, so it must always be replaced together
     * with the adapter built from it.
     */
    public ArrayList<ModuleList> lstModuleList = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_home, container, false);
        // Injection must run before any annotated field is used; every view access below would
        // otherwise throw a NullPointerException.
        FinalActivity.initInjectedView(this, view);

        yong_title_text_tv.setText("工作");
        yong_title_back_button.setVisibility(View.GONE);
        yong_title_item_button.setVisibility(View.GONE);
        yong_title_right2_img.setVisibility(View.GONE);

        yong_title_right1_img.setVisibility(View.VISIBLE);
        yong_title_right1_img.setImageDrawable(getResources().getDrawable(R.drawable.message_system));
        // Applies an 18dp inset on all four sides, converted to pixels for the current screen
        // density.
        yong_title_right1_img.setPadding(DisplayUtil.dip2px(getActivity(), 18.0F), DisplayUtil.dip2px(getActivity(), 18.0F), DisplayUtil.dip2px(getActivity(), 18.0F), DisplayUtil.dip2px(getActivity(), 18.0F));
        yong_title_right1_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UdateModuleActivity.class);
                startActivity(intent);
            }
        });

        // If cached system modules exist, the screen renders at once from local data. Otherwise a
        // fetch starts, and its success message (5404) calls initDate later.
        ArrayList<ModuleList> dbModuleList = IndexActivity.myDataSource.getModuleList("1", 0);
        if (dbModuleList != null && dbModuleList.size() > 0) {
            // Fills the banner and the grid from local data, then starts network refreshes whose
            // results come back to the handler.
            initDate();
        } else {
            if (myAsynUserLoader == null) {
                myAsynUserLoader = new AsynUserLoader(handler);
            }
            myAsynUserLoader.getUserSystemProjectListMethod();
        }

        return view;
    }

    @SuppressWarnings("unchecked")
    private void initDate() {
        // Cached banners let the carousel appear before any network reply arrives.
        lstTopBanner = IndexActivity.myDataSource.getTopBanner();
        if (lstTopBanner != null && lstTopBanner.size() > 0) {
            imageIndicatorView.setVisibility(View.VISIBLE);

            List<String> myPhotos = new ArrayList<String>();
            List<String> myPhotoLinks = new ArrayList<String>();
            List<String> myBantitlelinks = new ArrayList<String>();

            // Builds three parallel lists, so index i in each refers to the same banner.
            for (int i = 0; i < lstTopBanner.size(); i++) {
                myPhotos.add(lstTopBanner.get(i).getBanpath());//设置图片路径
                myPhotoLinks.add(lstTopBanner.get(i).getBanurl());//设置图片跳转地址
                myBantitlelinks.add(lstTopBanner.get(i).getBantitle());//设置图片说明
            }
            imageIndicatorView.setupLayoutByPhoto(getActivity(), myPhotos, myPhotoLinks, myBantitlelinks);
            imageIndicatorView.show();
            imageIndicatorView.setVisibility(View.VISIBLE);
        } else {
            imageIndicatorView.setVisibility(View.GONE);
        }
        // The refresh starts even when cached banners were shown; its reply (3041 or 4041) may
        // replace or hide them.
        if (myAsynDataLoader == null) {
            myAsynDataLoader = new AsynDataLoader(handler);
        }
        myAsynDataLoader.getBannerListMethod();//开始ASYN获取banner操作


        // Walking backwards while inserting at index 0 keeps the source order: for apps [A,B,C],
        // i=2 gives [C], i=1 gives [B,C], and i=0 gives [A,B,C].
        lstModuleList = new ArrayList<ModuleList>();
        ArrayList<AppsList> dblstAppsList = IndexActivity.myDataSource.getAppsList(0);
        if (dblstAppsList != null && dblstAppsList.size() > 0) {
            for (int i = dblstAppsList.size() - 1; i >= 0; i--) {
                ModuleList newData = new ModuleList();
                // The app's URL goes into the module code and its apptime into the module time;
                // gvItemClick later reads the module time string for routing markers.
                newData.setModulecode(dblstAppsList.get(i).getAppurl());
                newData.setModuleico(dblstAppsList.get(i).getAppico());
                newData.setModulename(dblstAppsList.get(i).getAppname());
                newData.setModuletime(dblstAppsList.get(i).getApptime());
                newData.setModuletype("apps");
                newData.setModuleblocid(dblstAppsList.get(i).getBlocid());
                lstModuleList.add(0, newData);
            }
        }
        // The grid is filled from whatever local apps were found. If none were found, it starts
        // empty until the app list reply (5402 or 5411) arrives.
        homeDataBaseAdapter = new HomeDataBaseAdapter(getActivity(), lstModuleList);
        apps_gv.setAdapter(homeDataBaseAdapter);
        apps_gv.setVisibility(View.VISIBLE);


        if (myAsynUserLoader == null) {
            myAsynUserLoader = new AsynUserLoader(handler);
        }
        myAsynUserLoader.getUserAppListMethod();//开始ASYN获取应用操作
    }

    /**
     * Routes a tap by the first marker found in the entry's module time string, so the order of
     * the checks decides the target. Only entries of type "apps" open anything.
     */
    public void gvItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Position maps directly into lstModuleList, which matches the adapter currently on the
        // grid.
        ModuleList NewData = lstModuleList.get(position);
        Intent intent = new Intent();
        if (NewData.getModuletype().equals("apps")) {
            if (!NewData.getModuletime().equals("")) {
                // Markers must start after index 0 to match, because the test is indexOf greater
                // than zero.
                if (NewData.getModuletime().indexOf("apptype=questiontype") > 0) {
                    intent = new Intent(getActivity(), QuestionTypeActivity.class);
                    startActivity(intent);
                } else if (NewData.getModuletime().indexOf("apptype=questionyeslist") > 0) {
                    intent = new Intent(getActivity(), QuestionYesListActivity.class);
                    intent.putExtra("title", "我已学习");
                    // An empty type id is passed along for this list.
                    intent.putExtra("typeid", "");
                    startActivity(intent);
                } else if (NewData.getModuletime().indexOf("apptype=questionranking") > 0) {
                    intent = new Intent(getActivity(), QuestionRankingActivity.class);
                    startActivity(intent);
                } else if (NewData.getModuletime().indexOf("apptype=questionscorelist") > 0) {
                    intent = new Intent(getActivity(), QuestionScoreActivity.class);
                    startActivity(intent);
                } else if (NewData.getModuletime().indexOf("apptype=questionintegralgoods") > 0) {
                    intent = new Intent(getActivity(), OpenData3Activity.class);
                    intent.putExtra("appcode", "IntegralGoods");
                    intent.putExtra("menuid", "2");
                    intent.putExtra("menutype", "html");
                    intent.putExtra("title", "积分商品");

                    // The points-goods page URL is built from the server base, and its
                    // placeholders are filled with the stored API token and user id.
                    String ret = Common.SERVER_API_URL + "/apimobilehome!data.do?accesstoken={accesstoken}&userid={userid}";
                    ret = ret.replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
                    ret = ret.replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                    intent.putExtra("url", ret);
                    startActivity(intent);
                } else if (NewData.getModuletime().indexOf("apptype=questionintegralorder") > 0) {
                    intent = new Intent(getActivity(), OpenData4Activity.class);
                    intent.putExtra("appcode", "OrderGoods");
                    intent.putExtra("menuid", "2");
                    intent.putExtra("menutype", "html");
                    intent.putExtra("title", "我的订单");

                    // Same placeholder substitution as the goods page, aimed at the order list
                    // endpoint.
                    String ret = Common.SERVER_API_URL + "/apimobileorderlist!data.do?accesstoken={accesstoken}&userid={userid}";
                    ret = ret.replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
                    ret = ret.replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                    intent.putExtra("url", ret);
                    startActivity(intent);
                } else if (NewData.getModuletime().indexOf("apptype=opennewlist1json") > 0) {
                    // The module time string itself is the request template here. Besides the
                    // token and user id, {companyid} is filled with the stored default project
                    // value.
                    String ret = NewData.getModuletime().trim();
                    ret = ret.replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
                    ret = ret.replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                    ret = ret.replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));

                    intent = new Intent(getActivity(), OpenNewList1JsonActivity.class);
                    intent.putExtra("blocid", NewData.getModuleblocid());
                    intent.putExtra("appcode", NewData.getModulecode());
                    intent.putExtra("menuid", NewData.getModulecode());
                    intent.putExtra("title", NewData.getModulename());
                    intent.putExtra("urldata", ret);
                    startActivity(intent);
                } else if (NewData.getModuletime().indexOf("pptype=ewftab") > 0) {
                    intent = new Intent(getActivity(), OrderTabActivity.class);
                    intent.putExtra("title", NewData.getModulename());
                    startActivity(intent);
                } else {
                    // Fallback: the module time string is treated as a page URL, with the token
                    // and user id substituted.
                    String ret = NewData.getModuletime().trim();
                    ret = ret.replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
                    ret = ret.replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                    // Appends the entry's bloc id only when no projectid parameter is present,
                    // choosing the separator by whether a query already exists. For example,
                    // "…/a.do" with bloc id 7 becomes "…/a.do?projectid=7", and "…/a.do?x=1"
                    // becomes "…/a.do?x=1&projectid=7".
                    if (ret.indexOf("projectid=") <= -1) {
                        if (ret.indexOf("?") > -1) {
                            ret += "&projectid=" + NewData.getModuleblocid();
                        } else {
                            ret += "?projectid=" + NewData.getModuleblocid();
                        }
                    }

                    intent = new Intent(getActivity(), OpenDataActivity.class);
                    intent.putExtra("blocid", NewData.getModuleblocid());
                    intent.putExtra("appcode", NewData.getModulecode());
                    intent.putExtra("menuid", NewData.getModulecode());
                    intent.putExtra("menutype", "html");
                    intent.putExtra("title", NewData.getModulename());
                    intent.putExtra("url", ret);
                    startActivity(intent);
                }
            } else {
                // An entry with an empty module time string opens a generic list keyed by its bloc
                // id and app code, with no menu id.
                intent = new Intent(getActivity(), OpenListActivity.class);
                intent.putExtra("blocid", NewData.getModuleblocid());
                intent.putExtra("appcode", NewData.getModulecode());
                intent.putExtra("apptitle", NewData.getModulename());
                intent.putExtra("menuid", "");
                startActivity(intent);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private Handler handler = new Handler() {
        @Override
        @SuppressWarnings("deprecation")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 5402://获取应用列表成功
                    ArrayList<AppsList> lstAppsList = (ArrayList<AppsList>) msg.obj;
                    // Rebuilds the list with the same reverse walk as initDate, so the source
                    // order is kept, then swaps in a new adapter so positions stay in sync for
                    // gvItemClick.
                    lstModuleList = new ArrayList<ModuleList>();
                    if (lstAppsList != null && lstAppsList.size() > 0) {
                        for (int i = lstAppsList.size() - 1; i >= 0; i--) {
                            ModuleList newData = new ModuleList();
                            newData.setModulecode(lstAppsList.get(i).getAppurl());
                            newData.setModuleico(lstAppsList.get(i).getAppico());
                            newData.setModulename(lstAppsList.get(i).getAppname());
                            newData.setModuletime(lstAppsList.get(i).getApptime());
                            newData.setModuletype("apps");
                            newData.setModuleblocid(lstAppsList.get(i).getBlocid());
                            lstModuleList.add(0, newData);
                        }
                    }
                    homeDataBaseAdapter = new HomeDataBaseAdapter(getActivity(), lstModuleList);
                    apps_gv.setAdapter(homeDataBaseAdapter);
                    apps_gv.setVisibility(View.VISIBLE);
                    yong_data_scroll.setVisibility(View.VISIBLE);
                    break;
                case 5411://获取应用列表失败
                    // An empty list and adapter replace the old ones, so a later tap cannot reach
                    // stale entries. The scroll area stays visible if the banner is still shown.
                    lstModuleList = new ArrayList<ModuleList>();
                    homeDataBaseAdapter = new HomeDataBaseAdapter(getActivity(), lstModuleList);
                    apps_gv.setAdapter(homeDataBaseAdapter);
                    apps_gv.setVisibility(View.GONE);
                    if (imageIndicatorView.getVisibility() == View.GONE) {
                        yong_data_scroll.setVisibility(View.GONE);
                    }
                    break;

                case 3041://获取BANNER列表成功
                    yong_data_scroll.setVisibility(View.VISIBLE);
                    imageIndicatorView.setVisibility(View.VISIBLE);
                    // intb records whether banners were already shown. intc records whether the
                    // new set differs, meaning a different count or any differing image path at
                    // the same index.
                    boolean intb = false;
                    if (lstTopBanner != null && lstTopBanner.size() > 0) {
                        intb = true;
                    }
                    ArrayList<TopBanner> arrlstTopBanner = (ArrayList<TopBanner>) msg.obj;
                    boolean intc = false;
                    // For example, two old banners and two new ones with identical paths leave
                    // intc false, and the carousel is not rebuilt. A different count or no old
                    // banners always sets intc.
                    if (intb == true && lstTopBanner.size() == arrlstTopBanner.size()) {
                        for (int i = 0; i < arrlstTopBanner.size(); i++) {
                            if (!(arrlstTopBanner.get(i).getBanpath()).equals(lstTopBanner.get(i).getBanpath())) {
                                intc = true;
                                break;
                            }
                        }
                    } else {
                        intc = true;
                    }
                    if (intc == true && arrlstTopBanner != null && arrlstTopBanner.size() > 0) {
                        List<String> myPhotos = new ArrayList<String>();
                        List<String> myPhotoLinks = new ArrayList<String>();
                        List<String> myBantitlelinks = new ArrayList<String>();

                        for (int i = 0; i < arrlstTopBanner.size(); i++) {
                            myPhotos.add(arrlstTopBanner.get(i).getBanpath());//设置图片路径
                            myPhotoLinks.add(arrlstTopBanner.get(i).getBanurl());//设置图片跳转地址
                            myBantitlelinks.add(arrlstTopBanner.get(i).getBantitle());//设置图片说明
                        }
                        // The new set becomes the reference for the next comparison.
                        lstTopBanner = arrlstTopBanner;
                        // When a carousel already exists, its child views are cleared and it is
                        // re-initialised first, so the new photos do not stack on the old ones.
                        if (intb == true) {
                            imageIndicatorView.removeAllViews();
                            imageIndicatorView.init(getActivity());
                        }
                        imageIndicatorView.setupLayoutByPhoto(getActivity(), myPhotos, myPhotoLinks, myBantitlelinks);
                        imageIndicatorView.show();
                    }
                    break;
                case 4041://获取BANNER列表失败
                    // The banner area is hidden. The whole scroll area goes too only if the grid
                    // is already gone.
                    imageIndicatorView.setVisibility(View.GONE);
                    if (apps_gv.getVisibility() == View.GONE) {
                        yong_data_scroll.setVisibility(View.GONE);
                    }
                    break;

                case 5404://获取系统模块列表成功
                    nodata_layout.setVisibility(View.GONE);
                    // Now that system modules exist, the same local render and refresh path runs
                    // as on a cached start.
                    initDate();
                    break;

                case 5405://获取系统模块列表失败
                    // Hides all content and shows only the no-data layout.
                    yong_data_scroll.setVisibility(View.GONE);
                    imageIndicatorView.setVisibility(View.GONE);
                    apps_gv.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered on each resume. It is unregistered only in onDestroy.
        registeredBroadcast();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String status = intent.getAction();
            // On an "updateModuleData" broadcast, the banner, the app list and the post items are
            // requested again. Results arrive through the handler, and the loaders are created
            // first if the fragment has not made them yet.
            if (status.equals("updateModuleData")) {//检测到改变时获取相关数据
                if (myAsynUserLoader == null) {
                    myAsynUserLoader = new AsynUserLoader(handler);
                }
                if (myAsynDataLoader == null) {
                    myAsynDataLoader = new AsynDataLoader(handler);
                }
                myAsynDataLoader.getBannerListMethod();
                myAsynUserLoader.getUserAppListMethod();
                myAsynDataLoader.getUserPostItemMethod();
            }
        }
    };
    /*注册广播*/

    public void registeredBroadcast() {
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("updateModuleData");
        // Priority 2 only affects the order in which receivers get an ordered broadcast of this
        // action.
        localIntentFilter.setPriority(2);
        // Registration goes through the Common helper with the receiver field, which onDestroy
        // later unregisters directly.
        Common.registerReceiverNotExported(getActivity(), receiver, localIntentFilter);
    }

    @Override
    public void onDestroy() {
        // Unregistering needs the hosting activity, so this runs before super.onDestroy while
        // getActivity is still expected to return it.
        getActivity().unregisterReceiver(receiver);
        super.onDestroy();
    }
}
