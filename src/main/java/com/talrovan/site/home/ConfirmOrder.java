/*
 * Screen for buying VIP for one or more projects. It loads price options, then a quantity
 * discount, and shows a running total. It then places a single or batch order and opens either the
 * Alipay screen or the success screen. Every server call goes through HttpRequest with one of the
 * FOUND tags, and Resule and dataComplete route each response by that tag. The calls run in a
 * fixed chain: price info (FOUND) must finish before discounts (FOUND1), because the total needs
 * the sum that FOUND sets. The balance path runs in its own order: password-exists check (FOUND5),
 * then the password popup, then the password check (FOUND6), then order creation.
 */
package com.talrovan.site.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.talrovan.site.adapter.ConfirmOrderAdapter;
import com.talrovan.site.adapter.ConfirmOrderAdapter2;
import com.talrovan.site.alipay.PayAlipayActivity;
import com.talrovan.site.commom.BaseTitleActivity;
import com.talrovan.site.dialog.MyProgressDialog2;
import com.talrovan.site.entity.ConfirmOrderPriceData;
import com.talrovan.site.entity.ConfirmOrderPriceData2;
import com.talrovan.site.home.paypassword.PopEnterPassword;
import com.talrovan.site.http.HttpRequest;
import com.talrovan.site.http.HttpResult;
import com.talrovan.site.utils.JsonUtil;
import com.talrovan.site.utils.StringUtils;
import com.talrovan.site.widget.NoScrollGridView;
import com.dranonix.Easy7.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ConfirmOrder extends BaseTitleActivity implements View.OnClickListener, HttpResult {

    /**
     * Request tags passed with every HttpRequest call and handed back as httptype, so Resule and
     * dataComplete know which request a response belongs to.
     */
    private final static int FOUND = 0;
    private final static int FOUND1 = 1;
    private final static int FOUND2 = 2;
    private final static int FOUND3 = 3;
    private final static int FOUND4 = 4;
    private final static int FOUND5 = 5;
    private final static int FOUND6 = 6;
    private HttpRequest httpRequest;
    private TextView tv_vptitle, tv_vpnote2, tv_pricenote, tv_vpnote, tv4;
    private RelativeLayout rl_zfb, rl_wx, rl_yh, rl_ye;
    private ConfirmOrderAdapter adapter;
    private ConfirmOrderAdapter2 adapter2;
    private List<ConfirmOrderPriceData> priceDatas;
    private List<ConfirmOrderPriceData2> priceData2s;
    private NoScrollGridView mGridView, mGridView2;
    /**
     * Index of the chosen payment row, 0 to 3, which selectOrder maps to a tick icon and a paytype
     * label.
     */
    private int temp = 0;
    private ImageView iv_1, iv_2, iv_3, iv_4;
    private Button btn_ok;
    /**
     * Static handle to the live screen, set in initData and cleared in onDestroy so it does not
     * outlive the activity.
     */
    public static ConfirmOrder instance = null;
    /**
     * Payment label sent with every order and used by the switches in Resule to pick the next
     * screen; only "支付宝" and "余额支付" lead anywhere after an order.
     */
    private String paytype = "支付宝";
    private MyProgressDialog2 myProgressDialog2;
    /**
     * sum holds the selected unit price as text, month the selected option's name, and projectids
     * the comma-separated project ids from the launching intent.
     */
    private String sum = "", month = "", projectids="";
    private int proNum = 1;
    /**
     * Discount on a scale of 10, so a value of 8 makes the total 80 percent of price times
     * quantity.
     */
    private float discount = 1;
    private PopEnterPassword popEnterPassword;
    /**
     * Flags copied from the launching intent and forwarded to the payment and success screens.
     */
    private int flags = 0;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("开通VIP");
        initView();
        initData();
        setListener();
    }

    @Override
    public int getMainLayout() {
        return R.layout.home_confirmorder;
    }

    private void initView() {
        tv_vptitle = getViewById(R.id.tv_vptitle);
        tv_vpnote2 = getViewById(R.id.tv_vpnote2);
        tv_pricenote = getViewById(R.id.tv_pricenote);
        tv_vpnote = getViewById(R.id.tv_vpnote);
        tv4 = getViewById(R.id.tv4);

        rl_zfb = getViewById(R.id.rl_zfb);
        rl_wx = getViewById(R.id.rl_wx);
        rl_wx = getViewById(R.id.rl_wx);
        rl_yh = getViewById(R.id.rl_yh);
        rl_ye = getViewById(R.id.rl_ye);

        btn_ok = getViewById(R.id.btn_ok);

        iv_1 = getViewById(R.id.iv_1);
        iv_2 = getViewById(R.id.iv_2);
        iv_3 = getViewById(R.id.iv_3);
        iv_4 = getViewById(R.id.iv_4);

        mGridView = getViewById(R.id.mGridView);
        mGridView2 = getViewById(R.id.mGridView2);

        // The buy button stays hidden until the discount response (FOUND1) has set a total, and
        // the balance row stays hidden until a FOUND2 response arrives.
        btn_ok.setVisibility(View.GONE);
        rl_ye.setVisibility(View.GONE);
    }

    private void initData() {
        instance = this;
        myProgressDialog2 = new MyProgressDialog2(this);
        // projectids must be present, because onClick and the FOUND6 branch call contains on it
        // without a null check.
        flags = getIntent().getFlags();
        projectids = getIntent().getStringExtra("ids");
        proNum = getIntent().getIntExtra("proNum", 1);

        priceDatas = new ArrayList<ConfirmOrderPriceData>();
        adapter = new ConfirmOrderAdapter(this, priceDatas);
        mGridView.setAdapter(adapter);

        popEnterPassword = new PopEnterPassword(this);

        priceData2s = new ArrayList<ConfirmOrderPriceData2>();
        adapter2 = new ConfirmOrderAdapter2(this, priceData2s);
        mGridView2.setAdapter(adapter2);

        httpRequest = new HttpRequest(ConfirmOrder.this, this);
        // The dialog stays up across the FOUND then FOUND1 chain, because dataComplete dismisses
        // it only for tags other than FOUND.
        getPayInfo(false);
        myProgressDialog2.show();
    }
    private void setListener(){
        rl_zfb.setOnClickListener(this);
        rl_wx.setOnClickListener(this);
        rl_yh.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        rl_ye.setOnClickListener(this);
        mGridView_onItemListener();
        setonInputFinishListener();
    }
    //监听输入密码是否正确
    private void setonInputFinishListener(){
        popEnterPassword.setonInputFinishListener(new PopEnterPassword.onInputFinishListener() {
            @Override
            public void inputFinishListener(String pws) {
                checkPayPasswordIsCorrect(pws);
            }
        });
    }

    private void mGridView_onItemListener(){
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ConfirmOrderPriceData priceData = priceDatas.get(position);
                sum = priceData.getPrice();
                month = priceData.getName();
                // Recomputes the total from the tapped option with the current discount, e.g.
                // price "30", proNum 2, discount 8 gives 30*2*8/10 = 48.0.
                adapter.setselectPos(position);

                String sum2 = StringUtils.stringToFloat(sum,0)*proNum*discount/10 + "";
                btn_ok.setText("确认购买\n总计：" + proNum + "x" + sum+ "x" + discount + "折=¥" + sum2+ "元" );

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the Alipay row and the buy button have cases here; clicks on the other registered
        // rows match no case and do nothing.
        switch (v.getId()) {
            case R.id.rl_zfb:
                temp = 0;
                selectOrder();
                break;

            case R.id.btn_ok:
                // Balance payment first checks whether a pay password exists (FOUND5), and the
                // order is created only after the password check returns (FOUND6).
                if (paytype.equals("余额支付")) {
                    checkHasPayPassword();
                } else {
                    // A comma means several projects, so a batch order carries the client-computed
                    // total, while a single order sends the unit price in sum.
                    if(projectids.contains(",")) {
                        createOrderBat(StringUtils.stringToFloat(sum,0)*proNum*discount/10 + "");
                    }else{
                        createOrder();
                    }
                }
                break;

        }
    }

    /**
     * Exactly one of the four icons is marked selected, and paytype is set to match; a temp
     * outside 0 to 3 changes nothing.
     */
    private void selectOrder() {
        if (temp == 0) {
            iv_1.setImageResource(R.drawable.img_select);
            iv_2.setImageResource(R.drawable.img_normal);
            iv_3.setImageResource(R.drawable.img_normal);
            iv_4.setImageResource(R.drawable.img_normal);
            paytype = "支付宝";
        } else if (temp == 1) {
            iv_1.setImageResource(R.drawable.img_normal);
            iv_2.setImageResource(R.drawable.img_select);
            iv_3.setImageResource(R.drawable.img_normal);
            iv_4.setImageResource(R.drawable.img_normal);
            paytype = "微信";
        } else if (temp == 2) {
            iv_1.setImageResource(R.drawable.img_normal);
            iv_2.setImageResource(R.drawable.img_normal);
            iv_3.setImageResource(R.drawable.img_select);
            iv_4.setImageResource(R.drawable.img_normal);
            paytype = "银联";
        } else if (temp == 3) {
            iv_1.setImageResource(R.drawable.img_normal);
            iv_2.setImageResource(R.drawable.img_normal);
            iv_3.setImageResource(R.drawable.img_normal);
            iv_4.setImageResource(R.drawable.img_select);
            paytype = "余额支付";
        }
    }

    public void setOkButtonEnabled(boolean bl){
        btn_ok.setEnabled(bl);
    }

    @Override
    public void Resule(String result, int httptype) {
        // A response that does not parse as JSON is ignored, with no message shown and no button
        // state changed.
        JSONObject jsonparser = JsonUtil.getJSONObject(result);
        if (jsonparser == null) {
            return;
        }
        if(httptype == FOUND){
            tv_vptitle.setText(JsonUtil.getString(jsonparser, "vptitle"));
            tv_vpnote.setText(JsonUtil.getString(jsonparser, "vpnote"));
            tv_vpnote2.setText(JsonUtil.getString(jsonparser, "vpnote2"));
            tv_pricenote.setText(JsonUtil.getString(jsonparser, "pricenote"));
            // Replaces the price list and defaults the selection to its first entry, so the list
            // must hold at least one item or get(0) throws.
            priceDatas = JsonUtil.convertJsonToList(JsonUtil.getString(jsonparser, "price"), new TypeToken<List<ConfirmOrderPriceData>>() {
            }.getType());
            adapter.setContentList(priceDatas);
            sum = priceDatas.get(0).getPrice();
            month = priceDatas.get(0).getName();
        }else if (httptype == FOUND1){
            priceData2s = JsonUtil.convertJsonToList(JsonUtil.getString(jsonparser, "d"), new TypeToken<List<ConfirmOrderPriceData2>>() {
            }.getType());
            // adapter2 picks the discount string for the current proNum. The same string is then
            // parsed into discount and passed back to adapter2 for display.
            String discount_string = adapter2.getMaxSum(priceData2s, proNum);
            discount = StringUtils.stringToFloat(discount_string,1.0f);
            String sum2 = StringUtils.stringToFloat(sum,0)*proNum*discount/10 + "";
            btn_ok.setText("确认购买\n总计：" + proNum + "x" + sum+ "x" + discount + "折=¥" + sum2 + "元" );

            adapter2.setContentList(discount_string);

            btn_ok.setVisibility(View.VISIBLE);

        }else if (httptype == FOUND2){
            rl_ye.setVisibility(View.VISIBLE);
            tv4.setText("余额支付(" + JsonUtil.getString(jsonparser, "balance") + ")");
            // The "元" suffix is stripped so the balance parses as a number. The balance row is
            // enabled only if it covers the total, e.g. "50元" against a total of 48.0 enables it.
            float yuefen = StringUtils.stringToFloat(JsonUtil.getString(jsonparser, "balance").replace("元",""),0);
            float feiyong = StringUtils.stringToFloat(sum,0)*proNum*discount/10;
            if(yuefen >= feiyong){
                rl_ye.setEnabled(true);
            }else{
                rl_ye.setEnabled(false);
            }
        } else if (httptype == FOUND3) {
            // The button is disabled before branching and is re-enabled only on the balance path,
            // so an Alipay order cannot be submitted twice while its screen is open.
            setOkButtonEnabled(false);

            JSONObject d = JsonUtil.getJSONObject(jsonparser, "d");
            // sum is overwritten with the server's amt, so the Alipay screen gets the amount the
            // order was created with.
            sum = JsonUtil.getString(d, "amt");
            String title = JsonUtil.getString(d, "title");
            String tradeno = JsonUtil.getString(d, "tradeno");
            switch (paytype) {
                case "支付宝":
                    Intent intent = new Intent(ConfirmOrder.this, PayAlipayActivity.class);
                    intent.putExtra("sum", sum);
                    intent.putExtra("title", title);
                    intent.putExtra("tradeno", tradeno);
                    intent.setFlags(flags);
                    startActivity(intent);
                    break;
                case "余额支付":
                    setOkButtonEnabled(true);

                    Intent intent2 = new Intent(ConfirmOrder.this, PaySuccess.class);
                    intent2.setFlags(flags);
                    startActivity(intent2);
                    break;
            }
        }else if(httptype == FOUND4){
            // Unlike FOUND3, the batch response carries no amount, so the Alipay sum is recomputed
            // locally and the title is built from month.
            String sum2 = StringUtils.stringToFloat(sum,0)*proNum*discount/10+"";
            String title = "开通VIP" + month;
            String tradeno = JsonUtil.getString(jsonparser, "tradeno");
            switch(paytype){
                case "支付宝":
                    setOkButtonEnabled(false);

                    Intent intent = new Intent(ConfirmOrder.this, PayAlipayActivity.class);
                    intent.putExtra("sum", sum2);
                    intent.putExtra("title", title);
                    intent.putExtra("tradeno", tradeno);
                    intent.setFlags(flags);
                    startActivity(intent);
                    break;
                case "余额支付":
                    setOkButtonEnabled(true);
                    Intent intent2 = new Intent(ConfirmOrder.this, PaySuccess.class);
                    intent2.setFlags(flags);
                    startActivity(intent2);
                    break;
            }
        }else if(httptype == FOUND5){
            String d = JsonUtil.getString(jsonparser, "d");
            if("1".equals(d)){
                // The discount is recomputed from the current quantity before the popup shows, so
                // the amount displayed matches what the batch order will send.
                discount = StringUtils.stringToFloat(adapter2.getMaxSum(priceData2s, proNum),1.0f);
                String sum2 = StringUtils.stringToFloat(sum,0)*proNum*discount/10+ "";
                popEnterPassword.setAmount(sum2);
                popEnterPassword.show();
            }else{
                //还没有设置过支付密码
                Intent intent = new Intent(ConfirmOrder.this, SetPayPassword.class);
                // Flags are cleared here instead of forwarding the launching flags.
                intent.setFlags(0);
                startActivity(intent);

            }
        }else if(httptype == FOUND6){
        // A FOUND6 response that parses as JSON leads straight to order creation, using the same
        // single or batch choice as onClick.
        if(projectids.contains(",")) {
        discount = StringUtils.stringToFloat(adapter2.getMaxSum(priceData2s, proNum),1.0f);
        String sum2= StringUtils.stringToFloat(sum,0)*proNum*discount/10+ "";
        createOrderBat(sum2);
        }else{
            createOrder();
        }

    }
    }



    @Override
    public void dataComplete(int httptype) {
        // Chaining on completion guarantees that sum is set by FOUND before FOUND1 computes the
        // total; every other tag only closes the progress dialog.
        if (httptype == FOUND){
            getDiscountSte(false);
        }else{
            myProgressDialog2.dismiss();
        }

    }

    @Override
    public void dataSuccess(int httptype) {
    }

    @Override
    public void dataError(int httptype) {
    }

    //获取相关信息
    private void getPayInfo(boolean loading){
        httpRequest.getPayInfo(loading,FOUND);
    }

    //获取不同购买数量的折扣率
    private void getDiscountSte(boolean loading){
        httpRequest.getDiscountSte(loading,FOUND1);
    }

    //查看我的帐户余额
    private void getMyAccount(boolean loading){
        httpRequest.getMyAccount(loading,FOUND2);
    }

    //生成订单
    private void createOrder(){
        httpRequest.createOrder(month,sum,paytype,projectids,FOUND3);
    }

    /**
     * sumhj is the already-discounted total, while month, paytype and projectids come from the
     * current fields.
     */
    private void createOrderBat(String sumhj){
        httpRequest.createOrderBat(month,sumhj,paytype,projectids,FOUND4);
    }

    //检查是否设置支付密码
    private void checkHasPayPassword(){
        httpRequest.checkHasPayPassword(FOUND5);
    }

    //检查支付密码是否正确
    private void checkPayPasswordIsCorrect(String paypassword){
        httpRequest.checkPayPasswordIsCorrect(paypassword,FOUND6);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static handle so it does not keep a destroyed activity reachable.
        instance = null;
    }
}
