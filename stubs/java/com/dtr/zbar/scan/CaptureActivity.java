// Stand-in for the ZBar QR-code scanner screen (com.dtr.zbar.scan.CaptureActivity). There is no
// camera here: the scanned text is typed into a field; 确定 returns it as the "result" extra with
// the "type" extra the screen was started with (RESULT_OK). Back returns RESULT_CANCELED, no data.
package com.dtr.zbar.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

	private EditText editResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);

		editResult = new EditText(this);
		editResult.setId(android.R.id.edit);
		editResult.setHint("扫描到的内容");
		layout.addView(editResult, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		Button btnOk = new Button(this);
		btnOk.setId(android.R.id.button1);
		btnOk.setText("确定");
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("result", editResult.getText().toString());
				data.putExtra("type", getIntent().getStringExtra("type"));
				setResult(RESULT_OK, data);
				finish();
			}
		});
		layout.addView(btnOk, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(layout);
	}
}
