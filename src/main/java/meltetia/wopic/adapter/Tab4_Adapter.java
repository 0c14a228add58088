/*
 * Shows a settings list whose rows use one of three layouts, picked by each item's item_type (0, 1
 * or 2). Each getView call first reads the current account name from the "userInfo" preferences
 * and opens the preferences file named by it. The row is then filled from its Tab4_ItemBean1, 2 or
 * 3 item. Rows are recycled through ViewHolder tags. The switch row's checkbox reads and writes
 * "wifi_status" in the account's preferences, and the two-line row at position 3 shows an
 * activated label when "activate" is set.
 */
package meltetia.wopic.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import meltetia.wopic.R;
import meltetia.wopic.bean.Tab4_BaseItem;
import meltetia.wopic.bean.Tab4_ItemBean1;
import meltetia.wopic.bean.Tab4_ItemBean2;
import meltetia.wopic.bean.Tab4_ItemBean3;

/**
 * 用于显示Setting的项目内容
 * 三项{@link Tab4_ItemBean1},{@link Tab4_ItemBean2},{@link Tab4_ItemBean3}
 */
public class Tab4_Adapter extends BaseAdapter
{
	/**
	 * Reassigned on every getView; the checkbox listener reads these fields when it fires, so it
	 * uses the account preferences loaded by the latest getView.
	 */
	private SharedPreferences sp, sp_account;
	private SharedPreferences.Editor editor, editor_account;

	private LayoutInflater mInflater;
	private Context mContext;
	private List<Tab4_BaseItem> mData;

	public Tab4_Adapter(Context mContext, List<Tab4_BaseItem> mData)
	{
		super();
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		this.mData = mData;
	}

	@Override
	public int getCount()
	{
		// A null list counts as zero rows; the other accessors index mData without this guard.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mData.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public int getItemViewType(int position)
	{
		// ListView uses this value to pick a recycled row, so it must lie from 0 to
		// ITEM_TYPE_MAX_COUNT - 1 and match one of the ViewHolder type constants below.
		return mData.get(position).getItem_type();
	}

	/**
	 * item布局的数目
	 */
	public static final int ITEM_TYPE_MAX_COUNT = 3;

	@Override
	public int getViewTypeCount()
	{
		return ITEM_TYPE_MAX_COUNT;
	}

	/**
	 * Each holder's type constant equals the item_type its items must return, so one holder class
	 * is tied to one layout.
	 */
	static class ViewHolder1
	{
		public static final int ITEM_VIEW_TYPE_1 = 0;
		public ImageView icon_left, icon_right;
		public TextView textView;
	}

	static class ViewHolder2
	{
		public static final int ITEM_VIEW_TYPE_2 = 1;
		public ImageView icon_left;
		public CheckBox wifi_status;
		public TextView textView;
	}

	static class ViewHolder3
	{
		public static final int ITEM_VIEW_TYPE_3 = 2;
		public ImageView icon_left, icon_right;
		public TextView textView1, textView2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		int itemType = getItemViewType(position);

		// 每次都以MODE_MULTI_PROCESS重新读取当前账号及其对应的配置
		sp_account = mContext.getSharedPreferences("userInfo", Context.MODE_MULTI_PROCESS);
		editor_account = sp_account.edit();
		// The account string stored under "account" names the preferences file, so each account
		// keeps its own wifi_status and activate flags.
		sp = mContext.getSharedPreferences(sp_account.getString("account", ""), Context.MODE_MULTI_PROCESS);
		editor = sp.edit();

		if (itemType == ViewHolder1.ITEM_VIEW_TYPE_1)
		{
			final ViewHolder1 viewHolder1;
			// ListView hands back only a convertView of the same view type, so the cast of its tag
			// in the else branch matches this branch's holder.
			if (convertView == null)
			{
				viewHolder1 = new ViewHolder1();
				// With a null parent and attachToRoot false, the row is returned unattached for
				// the ListView to add.
				convertView = mInflater.inflate(R.layout.tab_4_itemtext, null, false);
				viewHolder1.icon_left = (ImageView) convertView.findViewById(R.id.icon_left_text);
				viewHolder1.textView = (TextView) convertView.findViewById(R.id.text);
				viewHolder1.icon_right = (ImageView) convertView.findViewById(R.id.icon_right_text);
				convertView.setTag(viewHolder1);
			} else
			{// cast，又转换成了viewholder的类，从通用到精细
				viewHolder1 = (ViewHolder1) convertView.getTag();
			}

			// mData的类型是Tab4_BaseItem，所以可以通过如下方式得到相应类的方法
			// 比如下面的icon_left,text...都是Tab4_ItemBean1类里才有的
			int icon_left = ((Tab4_ItemBean1) mData.get(position)).getIcon_left();
			// The item's getIcon_type turns the stored icon_left value into the id given to
			// setImageResource.
			viewHolder1.icon_left.setImageResource(mData.get(position).getIcon_type(icon_left));
			viewHolder1.textView.setText(((Tab4_ItemBean1) mData.get(position)).getText());
			viewHolder1.icon_right.setImageResource(R.drawable.forward);
		} else if (itemType == ViewHolder2.ITEM_VIEW_TYPE_2)
		{
			final ViewHolder2 viewHolder2;
			if (convertView == null)
			{
				viewHolder2 = new ViewHolder2();
				convertView = mInflater.inflate(R.layout.tab_4_itemswtich, null, false);
				viewHolder2.icon_left = (ImageView) convertView.findViewById(R.id.icon_left_switch);
				viewHolder2.textView = (TextView) convertView.findViewById(R.id.text_switch);
				viewHolder2.wifi_status = (CheckBox) convertView.findViewById(R.id.checkbox1);
				// The state is set before the listener is attached, so inflating a row never
				// writes the preference or shows a Toast.
				viewHolder2.wifi_status.setChecked(sp.getBoolean("wifi_status", false));
				// Attached once per inflated row and kept when the row is recycled; it uses the
				// adapter's sp and editor fields, not the ones current at inflation.
				viewHolder2.wifi_status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
					{
						// A value already stored comes from getView, not from the user
						if (isChecked == sp.getBoolean("wifi_status", false))
						{
							return;
						}
						if (isChecked)
						{
							// commit writes synchronously, so the next getView reading sp already
							// sees the new value.
							editor.putBoolean("wifi_status", true);
							editor.commit();
							Toast.makeText(mContext, "仅WiFi传输开启，传输将不会耗费流量", Toast.LENGTH_SHORT).show();
						} else
						{
							editor.putBoolean("wifi_status", false);
							editor.commit();
							Toast.makeText(mContext, "仅WiFi传输关闭，使用手机流量传输", Toast.LENGTH_SHORT).show();
						}
					}
				});
				convertView.setTag(viewHolder2);
			} else
			{
				viewHolder2 = (ViewHolder2) convertView.getTag();
				// On a recycled row the listener is already attached, so this setChecked fires it
				// whenever the stored value differs from the box; it then finds the value already
				// stored and neither writes it nor shows a Toast.
				viewHolder2.wifi_status.setChecked(sp.getBoolean("wifi_status", false));
			}
			int icon_left = ((Tab4_ItemBean2) mData.get(position)).getIcon_left();
			viewHolder2.icon_left.setImageResource(mData.get(position).getIcon_type(icon_left));
			viewHolder2.textView.setText(((Tab4_ItemBean2) mData.get(position)).getText());
		} else if (itemType == ViewHolder3.ITEM_VIEW_TYPE_3)
		{
			final ViewHolder3 viewHolder3;
			if (convertView == null)
			{
				viewHolder3 = new ViewHolder3();
				convertView = mInflater.inflate(R.layout.tab_4_itemvertext2, null, false);
				viewHolder3.icon_left = (ImageView) convertView.findViewById(R.id.icon_left_text);
				viewHolder3.textView1 = (TextView) convertView.findViewById(R.id.text);
				viewHolder3.textView2 = (TextView) convertView.findViewById(R.id.text2);
				viewHolder3.icon_right = (ImageView) convertView.findViewById(R.id.icon_right_text);
				convertView.setTag(viewHolder3);
			} else
			{
				viewHolder3 = (ViewHolder3) convertView.getTag();
			}
			// The row index 3 is fixed here. For example, if the row at index 3 is built while
			// "activate" is true, it shows 已激活; any other row, or that row with the flag false,
			// shows its item's text2.
			if (position == 3 && sp.getBoolean("activate", false))
				viewHolder3.textView2.setText("已激活");
			else
				viewHolder3.textView2.setText(((Tab4_ItemBean3) mData.get(position)).getText2());
			int icon_left = ((Tab4_ItemBean3) mData.get(position)).getIcon_left();
			viewHolder3.icon_left.setImageResource(mData.get(position).getIcon_type(icon_left));
			viewHolder3.textView1.setText(((Tab4_ItemBean3) mData.get(position)).getText());
			viewHolder3.icon_right.setImageResource(R.drawable.forward);
		}
		return convertView;
	}
}
