package com.ixrenix.xtion.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.ixrenix.xtion.R;

import ixrenix.software.model.Entity;

/**
 * 导航管理器
 * 功能概述:
 * 1、主要用于管理fragment
 * 2、contains:fragment的Arguments管理、导航地址、Fragment回收等无缝回退处理
 * 
 *
 */
public class FragmentNavigation
{
    /**
     * getInstance always returns this one eagerly created instance, so every caller shares the
     * address, clipboard and refresh state below.
     */
    private static FragmentNavigation fn = new FragmentNavigation();

    private Entity.DictionaryObj[] refreshObj = null;

    /** 剪贴板 */
    private Entity.DictionaryObj[] clipcoard = null;

    /**
     * The navigation path: segments joined by separ. It starts empty, and in that state
     * getCurrParametric returns null.
     */
    private String addressName = "";

    private String separ = "/";

    private String parametric = "";

    private String para = null;

    public FragmentNavigation()
    {}

    public static FragmentNavigation getInstance()
    {
        return fn;
    }

    public Entity.DictionaryObj[] getRefreshObj()
    {
        return refreshObj;
    }

    public void setRefreshObj(Entity.DictionaryObj[] refreshObj)
    {
        this.refreshObj = refreshObj;
    }

    public Entity.DictionaryObj[] getClipcoard()
    {
        return clipcoard;
    }

    public void setClipcoard(Entity.DictionaryObj[] clipcoard)
    {
        this.clipcoard = clipcoard;
    }

    /***
     * 功能: 获取当前的参数(导航地址最后一个分隔符之后的部分).<br>
     * 
     * @return 地址为空时返回null
     */
    private String getCurrParametric()
    {
        if (addressName.length() < 1)
        {
            return null;
        }
        int k = 0;
        // Scans backwards one character at a time; j stays at i + 1, so substring(i, j) is the
        // single character at i. Example: "/a/b" finds the separator at 2 and returns "b". Index 0
        // is never tested, so for "/x" k stays 0 and "x" is returned.
        for (int i = addressName.length() - 1, j = addressName.length(); i > 0; i--)
        {
            if (addressName.substring(i, j).equals(separ))
            {
                k = i;
                break;
            }
            j--;
        }
        return addressName.substring(k + 1, addressName.length());
    }

    /***
     * 功能: 获取当前树节点的参数(para被选中的treeNode).<br>
     * 
     */
    public String getTreeNodeParametric()
    {
        return para;
    }

    /***
     * 功能: 设定当前树节点的参数(para被选中的treeNode).<br>
     * 
     * @param para
     */
    public void setTreeNodeParametric(String para)
    {
        try
        {
            // Only the first piece, str[0], of the current last segment is kept as the base of the
            // new parameter.
            String[] str = StringUtil.split(getCurrParametric(), '&');
            if (para != null && str != null)
            {
                // If para or the split result is null, parametric keeps the value from the
                // previous call.
                parametric = str[0] + para;
            }
            // Appends para, cuts back to the last separator, then appends separ + parametric, so
            // the last segment is replaced. Example with str[0] as "b" and para "y": "/a/b&x"
            // becomes "/a/by".
            addressName = addressName + para;
            int k = 0;
            for (int i = addressName.length() - 1, j = addressName.length(); i > 0; i--)
            {
                if (addressName.substring(i, j).equals(separ))
                {
                    k = i;
                    break;
                }
                j--;
            }
            addressName = addressName.substring(0, k);
            addressName = addressName + separ + parametric;
        }
        catch (Exception e)
        {
            // Exceptions are printed and swallowed, so addressName may be left partly updated.
            e.printStackTrace();
        }
    }

    /**
     * 功能:清空fragment堆栈(activity+fragment).<br>
     * 
     * @param activity
     * @return 1:仍有剩余 2:已清空 -1:堆栈为空
     */
    public int clearAllBackStack(AppCompatActivity activity, Fragment fragContent)
    {
        // Result: 2 = stack now empty, 1 = entries remain, -1 = it was already empty.
        int stateup = 0;
        // 获得fragment管理器
        FragmentManager fm = activity.getSupportFragmentManager();
        // 回退所有Fragment
        if (fm.getBackStackEntryCount() > 0)
        {
            // false popbackstack刷新控件(需要写add/remove动作,忽略不计)
            // true popbackstackImmediate 堆栈中所有Fragment下的view控件销毁完成后执行动作(需要写add/remove动作)
            // 获取第0个fragment的id,然后将fragment0以后的（包括0）全部移除，则退到了activity页面
            int id = fm.getBackStackEntryAt(0).getId();
            // Popping inclusively from the id of the bottom entry removes every entry. The
            // immediate variant finishes before returning.
            fm.popBackStackImmediate(id, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // Flushes any other queued transactions, so the count read next is current.
            fm.executePendingTransactions();
            // 退回了上层activity,下次是进入新的activity
            if (fm.getBackStackEntryCount() == 0)
            {
                stateup = 2;
            }
            else
                stateup = 1;
        }
        else
        {
            stateup = -1;
        }
        return stateup;
    }

    /**
     * 功能:清空fragment堆栈(activity+fragment).<br>
     * 
     * @param activity
     * @return 1:仍有剩余 2:已清空 -1:堆栈为空
     */
    public int clearAllBackStackNoPending(AppCompatActivity activity, Fragment fragContent)
    {
        int stateup = 0;
        // 获得fragment管理器
        FragmentManager fm = activity.getSupportFragmentManager();
        // 回退所有Fragment
        if (fm.getBackStackEntryCount() > 0)
        {
            // false popbackstack刷新控件(需要写add/remove动作,忽略不计)
            // true popbackstackImmediate 堆栈中所有Fragment下的view控件销毁完成后执行动作(需要写add/remove动作)
            // 获取第0个fragment的id,然后将fragment0以后的（包括0）全部移除，则退到了activity页面
            int id = fm.getBackStackEntryAt(0).getId();
            // popBackStackImmediate finishes the pop before returning, so the count read next no
            // longer includes the removed entries.
            fm.popBackStackImmediate(id, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // 退回了上层activity,下次是进入新的activity
            if (fm.getBackStackEntryCount() == 0)
            {
                stateup = 2;
            }
            else
            {
                stateup = 1;
            }
        }
        else
        {
            stateup = -1;
        }
        return stateup;
    }

    /***
     * 功能: 回退fragment.<br>
     * 
     * @param activity
     * @return
     */
    public boolean popBackFragment(String popUuid, AppCompatActivity activity)
    {
        FragmentManager fm = activity.getSupportFragmentManager();
        boolean ispopcheck = false;
        // Searches from the top for an entry named popUuid. A match pops everything above it and
        // the entry itself.
        for (int i = fm.getBackStackEntryCount() - 1; i >= 0; i--)
        {
            if (fm.getBackStackEntryAt(i).getName().equals(popUuid))
            {
                fm.popBackStack(popUuid, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                ispopcheck = true;
                break;
            }
        }
        // Runs even when nothing matched, so queued transactions are applied before the caller
        // continues.
        fm.executePendingTransactions();
        return ispopcheck;
    }

    /**
     * 功能: 刷新导航，回退fragment和堆栈，然后添加新的fragment.<br>
     * 
     * @param uuid
     * @param fragMain
     * @param data
     * @param activity
     */
    public void updateNavigation(String uuid, int fragMain, Entity.RowObj data, Fragment fragContent,
            AppCompatActivity activity)
    {
        // 回退
        this.clearAllBackStack(activity, fragContent);
        // data must be non-null; its backupfields become the new fragment's arguments.
        Entity.DictionaryObj[] objs = data.backupfields;
        // The stack was already cleared synchronously, so the new transaction lands on an empty
        // back stack.
        this.addFragmentToStack(uuid, fragMain, objs, fragContent, activity);
    }

    /**
     * 功能: 替换fragment，并将传入的DictionaryObj对象遍历到当前fragment中.<br>
     * 
     * @param uuid
     * @param fragMain
     * @param dicObj
     * @param fragContent
     * @param activity
     */
    public void addFragment(String uuid, int fragMain, Entity.DictionaryObj[] dicObj, Fragment fragContent,
            AppCompatActivity activity)
    {
        // A null fragment makes this a no-op.
        if (fragContent != null)
        {
            // 创建bundle传递参数
            if (dicObj != null && dicObj.length > 0)
            {
                Bundle bundle = new Bundle();
                for (int i = 0; i < dicObj.length; i++)
                {
                    // Each Itemcode becomes an argument key with Itemname as its value; a repeated
                    // code keeps the later value. Arguments are replaced only when dicObj is
                    // non-empty.
                    bundle.putString(dicObj[i].Itemcode, dicObj[i].Itemname);
                }
                fragContent.setArguments(bundle);
            }
            FragmentTransaction mFragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            // 通过Key找到一个fragment填充进Layout
            mFragmentTransaction.replace(R.id.rtx_main, fragContent, uuid);
            mFragmentTransaction.commit();
        }
    }

    /***
     * 功能: 添加fragment到堆栈(activity+fragment).<br>
     * 
     * @param uuid
     * @param fragMain
     * @param dicObj
     * @param fragContent
     * @param activity
     * @return 1:添加成功 0:添加失败
     */
    public int addFragmentToStack(String uuid, int fragMain, Entity.DictionaryObj[] dicObj, Fragment fragContent,
            AppCompatActivity activity)
    {
        if (fragContent != null)
        {
            // 创建bundle传递参数
            if (dicObj != null && dicObj.length > 0)
            {
                Bundle bundle = new Bundle();
                // dicobj里保存要传的参数
                for (int i = 0; i < dicObj.length; i++)
                {
                    bundle.putString(dicObj[i].Itemcode, dicObj[i].Itemname);
                }

                fragContent.setArguments(bundle);
            }

            FragmentTransaction mFragmentTransaction = activity.getSupportFragmentManager().beginTransaction();

            // 通过Key找到一个fragment填充进Layout
            mFragmentTransaction.replace(fragMain, fragContent, uuid);
            mFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            mFragmentTransaction.addToBackStack(uuid);
            mFragmentTransaction.commit();
            // 1 means the transaction was committed; commit runs it later, not before returning.
            return 1;
        }
        else
        {
            return 0;
        }
    }

    /***
     * 功能: 检测Fragment ID,若成功则返回Index<br>
     * 
     * @param uuid
     * @return Index
     */
    public int checkFragmentID(String uuid, AppCompatActivity activity)
    {
        // 检测ID
        int size = activity.getSupportFragmentManager().getBackStackEntryCount();
        // Index 0 is the oldest entry, so the lowest matching index is returned. A null uuid
        // always yields -1.
        for (int i = 0; i < size; i++)
        {
            if (uuid != null && activity.getSupportFragmentManager().getBackStackEntryAt(i).getName().equals(uuid))
            {
                return i;
            }
        }
        return -1;
    }
}
