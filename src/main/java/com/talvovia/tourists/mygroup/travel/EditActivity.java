/*
 * Lets the user edit a piece of text and hands the edited text back to the calling screen as the
 * activity result. onCreate binds the views, fetches the input method manager, and fills the field
 * from the "content" extra. The finish menu item hides the keyboard, reads the field and sets a
 * result that carries a "content" extra. The home item only hides the keyboard. Both items then
 * close the screen through a delayed message to the handler.
 */
package com.talvovia.tourists.mygroup.travel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;

public class EditActivity extends BaseActivity {

    /**
     * Set to null after its first use in hideKeyboard, so only the first hide request reaches the
     * system.
     */
    private InputMethodManager inputMethodManager;
    /**
     * Holds the incoming extra until readContent overwrites it with the field's current text.
     */
    private String content;

    @BindView(R.id.et_content)
    EditText etContent;

    /**
     * Only message code 0 is handled, and it finishes the activity. Any other code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    finish();
                    break;
            }
        }
    };

    private void initContent() {
        initToolbar("编辑文字");

        // When the extra is missing or empty, the field keeps whatever the layout gives it.
        if (getIntent().hasExtra("content")) {
            content = getIntent().getStringExtra("content");

            if (!TextUtils.isEmpty(content)) {
                etContent.setText(content);
            }

        }
    }

    /**
     * An empty field sets content to an empty string, so clearing all the text returns "".
     */
    private void readContent() {
        if (!TextUtils.isEmpty(etContent.getText())) {
            content = etContent.getText().toString();
        } else {
            content = "";
        }
    }

    private void hideKeyboard() {
        if (inputMethodManager != null) {
            Log.d("haha", "inputManager = " + inputMethodManager);
            inputMethodManager.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
            inputMethodManager = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mygroup_eidt_layout);

        ButterKnife.bind(this);

        // Must be fetched before any menu item is handled, or hideKeyboard skips the hide.
        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        initContent();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_finish, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.finish:

                hideKeyboard();
                readContent();

                Intent intent = new Intent();
                intent.putExtra("content", content);
                // Result code 0 has the same value as Activity.RESULT_CANCELED, so the caller can
                // only find the text through the "content" extra.
                setResult(0, intent);
                // Close after a short delay, once the keyboard has been hidden
                handler.sendEmptyMessageDelayed(0, 500);
                break;

            case android.R.id.home:

                hideKeyboard();
                // The home path sets no result, so the caller receives no "content" extra.
                handler.sendEmptyMessageDelayed(0, 500);

                break;
        }

        // Runs after either case, so the superclass still sees every item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
