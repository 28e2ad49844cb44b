package com.ixrenix.xtion.widget.presenters;

import android.content.Intent;
import android.graphics.Bitmap;

import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.ExpressionParser;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.widget.TreeNode;
import com.ixrenix.xtion.widget.models.AttributesBackupUtil;
import com.ixrenix.xtion.widget.models.CpimageAttributes;
import com.ixrenix.xtion.widget.views.CpimageView;
import com.ixrenix.xtion.widget.views.IView;

import org.xml.sax.Attributes;

import java.lang.ref.WeakReference;
import java.util.Vector;

import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity;

/**
 * 拍照控件（cp）：拍照（请求码 1111）或从相册多选（1011），照片压缩、加水印后保存，值为图片文件名列表；
 * 拍照时定位，位置写在照片信息里。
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
		// TODO(media) 照片缩略图、点击拍照/预览
		rtx.updateDataValue(values, this);
	}

	/** 拍照或选图 */
	public void clickCp() {
		// TODO(media)
	}

	/** 预览全部照片 */
	public void showImage() {
		// TODO(media)
	}

	/** 预览第 index 张照片 */
	public void showImage(int index) {
		// TODO(media)
	}

	/** 为照片定位 */
	public void location() {
		// TODO(media)
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data, Rtx rtx) {
		// TODO(media)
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

	/** 缩略图宽度（w 属性，像素） */
	public int getWidth() {
		return toInt(attributes.getW());
	}

	/** 缩略图高度，与宽度相同 */
	public int getHeight() {
		return toInt(attributes.getW());
	}

	/** 水印，可为表达式 */
	public String getWm() {
		return attributes.getWm();
	}

	/** 保存压缩后的照片并显示缩略图 */
	public void saveAndSetImage(byte[] data, WeakReference<Bitmap> bitmap) {
		// TODO(media)
	}

	/** 独占列表中把照片文件名写回节点 */
	public void updateTreeNodeValue() {
		// TODO(media)
	}

	/** 清空照片 */
	public void setImageViewNULL() {
		value = "";
		// TODO(media) 清空缩略图
	}

	public void initMonopolizeValue(String parentKey, Vector<TreeNode> vList) {
		// TODO(media) 显示节点中的照片
	}

	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public void setValue(Entity.DictionaryObj obj) {
		if (obj != null && getKey() != null && getKey().equalsIgnoreCase(obj.Itemcode)) {
			value = obj.Itemname != null ? obj.Itemname : "";
		}
	}

	@Override
	public IView getView() {
		return view;
	}

	@Override
	public boolean showSubmitTips(int count) {
		// TODO(media) 必填时检查照片
		return false;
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
