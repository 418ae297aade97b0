/*
 * Shows a privacy prompt whose text has two clickable bracketed titles, each opening its own web
 * page through SchemeProxy. The layout is built in initView, which the constructor calls and
 * onCreate calls again. Both the agree and the disagree button dismiss the dialog and then call
 * the listener from setListener, so that listener cannot tell which button was pressed.
 */
package app.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorrivik.guagua.R;

import com.dorrivik.guagua.utils.browser.SchemeProxy;

import com.blankj.utilcode.util.ScreenUtils;
import com.scwang.smart.refresh.layout.util.SmartUtil;

public class PrivacyDialog extends Dialog {
    /**
     * The dialog's own OnDismissListener type, not Dialog's; while null, the buttons only dismiss.
     */
    public OnDismissListener listener;
    public Context context;

    public PrivacyDialog(Context context) {
        super(context, R.style.TransparentDialogStyle);
        this.context = context;
        initView();
    }

    public void initView() {
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_privacy, null));
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Width is the screen width less dp2px(24), which leaves about 12 dp on each side once the
        // window is centered.
        layoutParams.width = ScreenUtils.getScreenWidth() - SmartUtil.dp2px(24.0F);
        window.setGravity(Gravity.CENTER);
        window.setAttributes(layoutParams);
        findViewById(R.id.privacy_agree).setOnClickListener(v -> {
            dismiss();
            if (listener != null)
                listener.onDismiss();
        });
        TextView tv = findViewById(R.id.privacy_content);
        TextView title = findViewById(R.id.title);
        String appname = context.getString(R.string.app_name);
        // The app name is passed as the format argument of privacy_title.
        title.setText(context.getString(R.string.privacy_title, appname));
        ForegroundColorSpan fcss = new ForegroundColorSpan(Color.parseColor("#ff2bb5ff"));
        ForegroundColorSpan fcss1 = new ForegroundColorSpan(Color.parseColor("#ff2bb5ff"));
        String string = "我们非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们产品前，请务必阅读《用户协议》和《隐私政策》内的内容，包括：";
        SpannableStringBuilder style = new SpannableStringBuilder(string);
        // Each marker is six characters long including its brackets, hence the +6; the constant
        // holds each marker once, so indexOf does not return -1 here.
        style.setSpan(fcss, string.indexOf("《用户协议》"), string.indexOf("《用户协议》") + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(fcss1, string.indexOf("《隐私政策》"), string.indexOf("《隐私政策》") + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This span goes on the 《隐私政策》 marker below and clickableSpans on 《用户协议》, each opening its
        // own page.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = "https://static.app.example/mm/resources/privacy_js.html";
                SchemeProxy.openScheme(context, url, "");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Drops the default link underline so only the color span marks the link.
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpans = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = "https://static.app.example/mm/resources/agreement_js.html";
                SchemeProxy.openScheme(context, url, "");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // A transparent highlight hides the background a ClickableSpan would show while tapped.
        tv.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        style.setSpan(clickableSpan, string.indexOf("《隐私政策》"), string.indexOf("《隐私政策》") + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(clickableSpans, string.indexOf("《用户协议》"), string.indexOf("《用户协议》") + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(style);
        findViewById(R.id.privacy_disagree).setOnClickListener(v -> {
            dismiss();
            if (listener != null)
                listener.onDismiss();
        });
    }

    public void setListener(OnDismissListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taps outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        // Runs after the constructor's call, so the content view is set again and every listener
        // and span is rebound on the new views.
        initView();
    }

    @Override
    public void show() {
        super.show();
    }

    public interface OnDismissListener {

        void onDismiss();
    }
}
