/*
 * Lets the user choose, add and delete server host entries kept by ServerManager. onCreate loads
 * the list into serverList, which the adapter reads directly for its row count and rows. Adding
 * through the dialog or deleting through a row button changes serverList, writes it back with
 * saveServerList and refreshes the list. Choosing a host, by tapping a row or its text, stores it
 * as the server mode, then closes every activity in the task and ends the process.
 */
package mok.android.selviza;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;

import com.selviza.framework.manager.DialogManager;
import mok.android.R;

public class AppSettingActivity extends Activity {

	private Context context = null;
	private ListView listView = null;

	private AppSettingAdapter adapter = null;
	/**
	 * Shared by the activity and its adapter and indexed by list position; the adapter itself is
	 * built with no items and takes everything from here.
	 */
	private ArrayList<String> serverList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_setting);
		this.context = this;

		this.listView = (ListView)this.findViewById(R.id.appSettingList);
		// No items are passed in because getCount and getView read serverList instead of the
		// adapter's own storage.
		this.adapter = new AppSettingAdapter(this, R.layout.adapter_app_setting_list);
		this.listView.setAdapter(this.adapter);

		AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// The row position indexes serverList directly, which holds because getCount
				// mirrors its size.
				ServerManager.sharedManager(context).setServerMode(serverList.get(position));
				ActivityCompat.finishAffinity((Activity)context);
				 // Ending the process after finishAffinity makes the app start fresh with the
				 // newly stored mode.
				 System.exit(0);
			}
		};
		this.listView.setOnItemClickListener(clickListener);

		this.loadServerList();

		this.findViewById(R.id.appSettingAdd).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("호스트 추가하기");

				// Set up the input
				final EditText input = new EditText(context);

				input.setInputType(InputType.TYPE_CLASS_TEXT);
				builder.setView(input);

				// Set up the buttons
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The trimmed text is appended as is, so an empty or repeated host becomes
						// its own entry.
						serverList.add(input.getText().toString().trim());
						saveServerList();
						adapter.notifyDataSetChanged();
					}
				});
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

				builder.show();
			}
		});
  }
	
	
	private void loadServerList(){
		if(this.serverList == null)
			this.serverList = new ArrayList<String>();
		// The field is replaced by whatever ServerManager returns, so later adds and deletes act
		// on that list.
		this.serverList = ServerManager.sharedManager(this.context).getServerList(this.context);
		this.refreshAdapter();
	}
	
	private void saveServerList(){
		ServerManager.sharedManager(this.context).setServerList(this.serverList);
	}
	
	private void refreshAdapter(){
		this.adapter.notifyDataSetChanged();
	}
	
	private class AppSettingAdapter extends ArrayAdapter<String> {
		public AppSettingAdapter(Context context, int resource) {
			super(context, resource);
		}
		
		@Override
		public int getCount() {
			// setAdapter runs before loadServerList, so the list may be asked for its count while
			// serverList is still null.
			if (serverList == null){
				return 0;
			}
			return serverList.size();
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				// Uses the enclosing activity's getSystemService, since this inner class has
				// access to it.
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.adapter_app_setting_list, null);
			}

			CheckBox check = (CheckBox)view.findViewById(R.id.adapter_check);
			// Marks the row whose host equals the stored mode, e.g. if the mode is "b" in
			// ["a","b"], only row 1 is checked.
			if(serverList.get(position).equals(ServerManager.sharedManager(context).getServerMode(context))){
				check.setChecked(true);
			}else{
				check.setChecked(false);
			}
			
			TextView text = (TextView)view.findViewById(R.id.adapter_text);
			text.setText(serverList.get(position));
			// Rebuilt on every bind so a recycled row always acts on its current position.
			final View.OnClickListener mixClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Stores the mode before showing the alert; the process only exits once the
					// alert's button is pressed.
					ServerManager.sharedManager(context).setServerMode(serverList.get(position));
					DialogManager.sharedManager().showAlert(context, "호스트가 변경되어 앱을 재실행 합니다.", "확인", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							ActivityCompat.finishAffinity((Activity)context);
							 System.exit(0);
						}
					},false);
				}
			};
			text.setOnClickListener(mixClickListener);
			
			Button btn = (Button)view.findViewById(R.id.adpater_delete);
			View.OnClickListener deleteClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Entry 0 is the default host and cannot be deleted; any later entry can.
					if (position == 0) {
						DialogManager.sharedManager().showAlert(context, "기본 설정은 삭제할 수 없습니다.", "확인");
					} else {
						// Removing shifts later entries down one place; notifyDataSetChanged
						// rebinds the rows so their listeners get the new positions.
						serverList.remove(position);
						saveServerList();
						notifyDataSetChanged();
					}
				}
			};
			btn.setOnClickListener(deleteClickListener);
			
			return view;
		}
		
	}
}
