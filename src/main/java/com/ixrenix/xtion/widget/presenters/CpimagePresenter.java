package com.ixrenix.xtion.widget.presenters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garbevia.camera.CameraActivity;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.GalleryActivity;
import com.ixrenix.xtion.ui.ShowImageActivity;
import com.ixrenix.xtion.ui.base.RichTextDialogFragment;
import com.ixrenix.xtion.ui.base.RichTextFragment;

import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.ExpressionParser;
import com.ixrenix.xtion.util.ImageUtils;
import com.ixrenix.xtion.util.LocationUtils;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.widget.TreeNode;
import com.ixrenix.xtion.widget.models.AttributesBackupUtil;
import com.ixrenix.xtion.widget.models.CpimageAttributes;
import com.ixrenix.xtion.widget.views.CpimageView;
import com.ixrenix.xtion.widget.views.IView;

import org.xml.sax.Attributes;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

import ixrenix.software.easyinfo.consts.LogicConsts;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.FileManager;
import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity;

/**
 * 拍照控件（cp）：拍照（请求码 1111）或从相册多选（1011），照片压缩、加水印后保存，值为图片文件名列表；
 * 拍照时定位，位置写在照片信息里。照片存于 FileManager.saveImage 的图片目录，值为 "img://图片名.jpeg" 以 | 连接；
 * 属性 cg 为压缩等级（见 CpCompressPhotoTask），num 为张数上限，sp 为 1 时也可从相册选择，w 为缩略图边长。
 */
public class CpimagePresenter implements IPresenter {

	public Rtx rtx = null;
	private CpimageAttributes attributes;
	private AttributesBackupUtil attUtil;
	private CpimageView view;
	private boolean isInitView = false;
	private boolean hasPanel;
	private boolean hasGroup;
	private String value = "";
	private String locationTime;
	/** 照片的图片名（不带后缀），按拍摄顺序 */
	private final List<String> photos = new ArrayList<String>();
	private final Map<String, Bitmap> thumbnails = new HashMap<String, Bitmap>();
	private PhotoAdapter adapter;
	/** 要重拍的照片序号，-1 表示新拍 */
	private int retakeIndex = -1;
	/** 独占列表：选中节点与节点列表 */
	private String parentKey;
	private Vector<TreeNode> vListTreeNode;
	private static final int THUMBNAIL_DP = 80;

	/** 压缩等级 */
	public int compressLevel = 0;
	public Double longitude;
	public Double latitude;
	/** 坐标类型，0 为未知 */
	public int locationType = 0;
	public int satelliteNum = 0;
	public String address;
	public boolean locationSuccess = false;

	public CpimagePresenter(Rtx rtx, Attributes att) {
		this.rtx = rtx;
		attributes = new CpimageAttributes();
		if (att != null) {
			attributes.addAttributes(rtx, att, true);
		}
		attUtil = new AttributesBackupUtil();
		attUtil.backupAttributes(this);
	}

	public CpimageAttributes getAttributes() {
		return attributes;
	}

	// 恢复属性
	public void restoreAttributes() {
		attUtil.restoreAttributes(this);
	}

	// 备份属性
	public void backupAttributes() {
		attUtil.backupAttributes(this);
	}

	@Override
	public void initAttributes(ExpressionParser ep, Entity.DictionaryObj[] values) {
		if (!isInitView) {
			view = new CpimageView(rtx);
		}
		view.getTitle().setText(ConditionUtil.getExpressionValue(rtx, ep, attributes.getC()));
		ConditionUtil.initVi(rtx, this, ep, attributes.getVi());
		ConditionUtil.initRd(rtx, this, ep, attributes.getRd());
		ConditionUtil.initQvalue(rtx, this, ep, attributes.getQ());
		ConditionUtil.initNa(rtx, this, ep, attributes.getNa());
		compressLevel = toInt(attributes.getCg());
		adapter = new PhotoAdapter();
		view.getGridView().setAdapter(adapter);
		view.getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				setFocusWidget(rtx, CpimagePresenter.this);
				if (position < photos.size()) {
					showImage(position);
				} else {
					clickCp();
				}
			}
		});
		rtx.updateDataValue(values, this);
	}

	/** 拍照或选图：只读时只预览；已到张数上限（num）时提示；sp 为 1 时可选拍照或从相册选择 */
	public void clickCp() {
		if ("1".equals(getRd())) {
			showImage();
			return;
		}
		retakeIndex = -1;
		int max = toInt(attributes.getNum());
		if (retakeIndex < 0 && max > 0 && photos.size() >= max) {
			rtx.showToastSysMes(rtx.getContext().getString(R.string.cp_photo_limit, max));
			return;
		}
		if (retakeIndex < 0 && "1".equals(attributes.getSp())) {
			String[] items = { rtx.getContext().getString(R.string.cp_take_photo),
					rtx.getContext().getString(R.string.cp_choose_photo) };
			new AlertDialog.Builder(rtx.getContext()).setItems(items, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0) {
						takePhoto();
					} else {
						choosePhotos();
					}
				}
			}).show();
		} else {
			takePhoto();
		}
	}

	/** 相机把照片写到 Image/控件编号.jpeg，返回后由表单页面压缩（请求码 1111） */
	private void takePhoto() {
		Intent intent = new Intent(rtx.getContext(), CameraActivity.class);
		intent.putExtra("imageId", toInt(getId()));
		startForResult(intent, CpimageAttributes.PHOTO_TAKEN);
	}

	/** 相册多选，返回所选照片的路径 resultArray（请求码 1011） */
	private void choosePhotos() {
		int max = toInt(attributes.getNum());
		Intent intent = new Intent(rtx.getContext(), GalleryActivity.class);
		intent.putExtra(GalleryActivity.MAX_COUNT, max > 0 ? max - photos.size() : 0);
		startForResult(intent, CpimageAttributes.PHOTO_SELECT);
	}

	/** 由表单页面启动，结果回到它的 onActivityResult，再按 rtx 记下的控件编号交给本控件 */
	private void startForResult(Intent intent, int requestCode) {
		rtx.setViewId(toInt(getId()));
		Fragment frag = rtx.getMyFrag();
		if (frag != null) {
			frag.startActivityForResult(intent, requestCode);
		} else if (rtx.getContext() instanceof Activity) {
			((Activity) rtx.getContext()).startActivityForResult(intent, requestCode);
		}
	}

	/** 预览全部照片 */
	public void showImage() {
		showImage(0);
	}

	/** 预览第 index 张照片：可翻页、编辑、删除、重拍（请求码 400） */
	public void showImage(int index) {
		if (photos.isEmpty()) {
			return;
		}
		StringBuilder names = new StringBuilder("img://");
		for (String photo : photos) {
			names.append(photo).append(".jpeg;");
		}
		Intent intent = new Intent(rtx.getContext(), ShowImageActivity.class);
		intent.putExtra("imageString", names.toString());
		intent.putExtra("imagePath", photoFolder());
		intent.putExtra("position", index);
		startForResult(intent, 400);
	}

	/** 为照片定位：结果由表单页面的定位处理器按控件编号送回 longitude、latitude、address */
	public void location() {
		Handler handler = null;
		if (rtx.getMyFrag() instanceof RichTextFragment) {
			handler = ((RichTextFragment) rtx.getMyFrag()).locateHandler;
		} else if (rtx.getMyFrag() instanceof RichTextDialogFragment) {
			handler = ((RichTextDialogFragment) rtx.getMyFrag()).locateHandler;
		}
		if (handler == null) {
			return;
		}
		if (!rtx.locatePresenters.contains(this)) {
			rtx.locatePresenters.add(this);
		}
		locationSuccess = false;
		try {
			Context context = rtx.getContext();
			LocationUtils locate = new LocationUtils(context, handler,
					(LocationManager) context.getSystemService(Context.LOCATION_SERVICE), toInt(getId()), 0,
					(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE), false,
					LocationUtils.LocationStatus.AUTO);
			locate.startToLocation();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 预览返回（请求码 400）：要重拍时重拍那一张；否则按预览中删除、编辑后的文件更新照片
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data, Rtx rtx) {
		if (requestCode != 400 || resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		if (data.getBooleanExtra("retake", false)) {
			int position = data.getIntExtra("position", -1);
			if (position >= 0 && position < photos.size()) {
				retakeIndex = position;
				takePhoto();
			}
			return;
		}
		thumbnails.clear();
		for (int i = photos.size() - 1; i >= 0; i--) {
			if (!new File(photoFolder() + photos.get(i) + ".jpeg").exists()) {
				photos.remove(i);
			}
		}
		photosChanged();
	}

	public void setLocationTime(String time) {
		this.locationTime = time;
	}

	/** 把定位结果显示在照片信息栏 */
	public void updateInfo() {
		if (view == null) {
			return;
		}
		if (locationSuccess) {
			view.getInfoView().setText((StringUtil.isNotBlank(address) ? address : "")
					+ (StringUtil.isNotBlank(locationTime) ? " " + locationTime : ""));
		} else {
			view.getInfoView().setText("");
		}
	}

	/** 缩略图宽度（w 属性，像素；未设时为 80dp） */
	public int getWidth() {
		int w = toInt(attributes.getW());
		return w > 0 ? w : ImageUtils.dip2px(rtx.getContext(), THUMBNAIL_DP);
	}

	/** 缩略图高度，与宽度相同 */
	public int getHeight() {
		return getWidth();
	}

	/** 水印，可为表达式 */
	public String getWm() {
		return attributes.getWm();
	}

	/** 保存压缩后的照片（图片名为新的 UUID）并显示缩略图；重拍时替换那一张 */
	public void saveAndSetImage(byte[] data, WeakReference<Bitmap> bitmap) {
		if (data == null || data.length == 0) {
			return;
		}
		String name = UUID.randomUUID().toString();
		if (!FileManager.saveImage(AppContext.getInstance().getEAccount(), name, data)) {
			return;
		}
		if (bitmap != null && bitmap.get() != null) {
			thumbnails.put(name, bitmap.get());
		}
		if (retakeIndex >= 0 && retakeIndex < photos.size()) {
			FileManager.deleteImage(AppContext.getInstance().getEAccount(), photos.get(retakeIndex));
			thumbnails.remove(photos.get(retakeIndex));
			photos.set(retakeIndex, name);
		} else {
			photos.add(name);
		}
		retakeIndex = -1;
		photosChanged();
	}

	/** 独占列表中把照片文件名写回节点 */
	public void updateTreeNodeValue() {
		if (vListTreeNode == null || vListTreeNode.isEmpty()) {
			return;
		}
		TreeNode node = vListTreeNode.get(0);
		for (TreeNode n : vListTreeNode) {
			if (n.getNode() != null && n.getNode().equalsIgnoreCase(parentKey)) {
				node = n;
				break;
			}
		}
		for (int j = 0; node.getField() != null && j < node.getField().length; j++) {
			if (getKey().equalsIgnoreCase(node.getField()[j].Itemcode)) {
				node.getField()[j].Itemname = value;
				break;
			}
		}
	}

	/** 清空照片 */
	public void setImageViewNULL() {
		value = "";
		photos.clear();
		thumbnails.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/** 独占列表选中节点 parentKey：显示该节点中的照片，之后拍的照片写回该节点 */
	public void initMonopolizeValue(String parentKey, Vector<TreeNode> vList) {
		this.parentKey = parentKey;
		this.vListTreeNode = vList;
		for (int i = 0; vList != null && i < vList.size(); i++) {
			TreeNode node = vList.get(i);
			if (node.getNode() != null && node.getNode().equalsIgnoreCase(parentKey) && node.getField() != null) {
				for (Entity.DictionaryObj field : node.getField()) {
					setValue(field);
				}
			}
		}
	}

	/** 照片所在的目录（FileManager.saveImage 保存的位置） */
	private static String photoFolder() {
		return LogicConsts.PATH + AppContext.getInstance().getEAccount() + "Images/";
	}

	/** 照片变化后：值为 "img://图片名.jpeg" 以 | 连接，刷新缩略图 */
	private void photosChanged() {
		StringBuilder sb = new StringBuilder();
		for (String photo : photos) {
			sb.append(sb.length() == 0 ? "" : "|").append("img://").append(photo).append(".jpeg");
		}
		value = sb.toString();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/** 缩略图，后接一个拍照格（可编辑时） */
	private class PhotoAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return photos.size() + ("1".equals(getRd()) ? 0 : 1);
		}

		@Override
		public Object getItem(int position) {
			return position < photos.size() ? photos.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView image = convertView instanceof ImageView ? (ImageView) convertView
					: new ImageView(rtx.getContext());
			image.setLayoutParams(new AbsListView.LayoutParams(getWidth(), getHeight()));
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			if (position < photos.size()) {
				image.setImageBitmap(thumbnail(photos.get(position)));
			} else {
				image.setImageResource(R.drawable.icon_takephoto);
			}
			return image;
		}
	}

	/** 照片的缩略图，先取缓存，没有时从文件按缩略图大小抽样读出 */
	private Bitmap thumbnail(String name) {
		Bitmap bitmap = thumbnails.get(name);
		if (bitmap == null || bitmap.isRecycled()) {
			String path = photoFolder() + name + ".jpeg";
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, bounds);
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inSampleSize = Math.max(1, Math.min(bounds.outWidth, bounds.outHeight) / Math.max(1, getWidth()));
			bitmap = BitmapFactory.decodeFile(path, opt);
			if (bitmap != null) {
				thumbnails.put(name, bitmap);
			}
		}
		return bitmap;
	}

	@Override
	public Object getValue() {
		return value;
	}

	/** 值为 "img://图片名.jpeg|..."，每项逗号后的部分略去 */
	@Override
	public void setValue(Entity.DictionaryObj obj) {
		if (obj != null && getKey() != null && getKey().equalsIgnoreCase(obj.Itemcode)) {
			photos.clear();
			for (String item : (obj.Itemname != null ? obj.Itemname : "").split("\\|")) {
				String name = item.split(",")[0].replace("img://", "").replace(".jpeg", "").trim();
				if (name.length() > 0) {
					photos.add(name);
				}
			}
			photosChanged();
		}
	}

	@Override
	public IView getView() {
		return view;
	}

	/** 必填（na 为 1）、显示中却没有照片时不能提交；count 为 0、1 时不提示 */
	@Override
	public boolean showSubmitTips(int count) {
		if (getNa() != 1 || !photos.isEmpty() || view == null || view.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (count != 0 && count != 1) {
			rtx.showSysMes(rtx.getContext().getString(R.string.cp_take_photo_first)
					+ view.getTitle().getText().toString().replace(":", "").trim()
					+ rtx.getContext().getString(R.string.operation));
		}
		return true;
	}

	@Override
	public String getKey() {
		return attributes.getKey();
	}

	@Override
	public String getId() {
		return attributes.getId();
	}

	@Override
	public int getQ() {
		return toInt(attributes.getQ());
	}

	@Override
	public void setQ(String q) {
		attributes.setQ(q);
	}

	@Override
	public String getRd() {
		return attributes.getRd();
	}

	@Override
	public void setRd(String rd) {
		attributes.setRd(rd);
	}

	@Override
	public String getVi() {
		return attributes.getVi();
	}

	@Override
	public void setVi(String vi) {
		attributes.setVi(vi);
	}

	@Override
	public int getNa() {
		return toInt(attributes.getNa());
	}

	@Override
	public void setNa(String na) {
		attributes.setNa(na);
	}

	@Override
	public void setFocusChange(boolean isBlurChange) {
	}

	@Override
	public void setFocusWidget(Rtx rtx, IPresenter presenter) {
		ConditionUtil.setFocusWidget(rtx, presenter);
	}

	@Override
	public void onClickByOnChange(Rtx rtx) {
	}

	@Override
	public boolean isHasChangeEvent() {
		return false;
	}

	@Override
	public void onChange(Rtx rtx, String[] keys) {
	}

	@Override
	public boolean hasPanel() {
		return hasPanel;
	}

	@Override
	public void setPanel(boolean hasPanel) {
		this.hasPanel = hasPanel;
	}

	@Override
	public boolean hasGroup() {
		return hasGroup;
	}

	@Override
	public void setGroup(boolean isEmbedded) {
		this.hasGroup = isEmbedded;
	}

	@Override
	public boolean InitView() {
		return isInitView;
	}

	@Override
	public void setInitView(boolean isInitView) {
		this.isInitView = isInitView;
	}

	private static int toInt(String s) {
		try {
			return (int) Double.parseDouble(s);
		} catch (Exception e) {
			return 0;
		}
	}
}
