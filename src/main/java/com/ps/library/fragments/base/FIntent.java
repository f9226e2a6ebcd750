package com.ps.library.fragments.base;

import java.util.ArrayList;
import java.util.List;

/**
 * What a fragment start asks for: the fragment, its tag, the transaction name, the flags (1 no back
 * stack, 2 clear the back stack, 4 always the new fragment), the enter animation (0 for the
 * library's defaults) and, for child fragments, the parent's place holder.
 */
public class FIntent
{
	private BaseFragment resultFragment;
	private String tag;
	private String transactionName;
	private List<Integer> flags = new ArrayList<Integer>();
	private int enterAnimation;
	private int parentFragmentPlaceHolderId;

	public FIntent(BaseFragment resultFragment, String tag)
	{
		this.resultFragment = resultFragment;
		this.tag = tag;
		this.transactionName = tag;
	}

	public FIntent addFlag(int flag)
	{
		flags.add(flag);
		return this;
	}

	public BaseFragment getResultFragment()
	{
		return resultFragment;
	}

	public String getTag()
	{
		return tag;
	}

	public String getTransactionName()
	{
		return transactionName;
	}

	public void setTransactionName(String transactionName)
	{
		this.transactionName = transactionName;
	}

	public List<Integer> getFlags()
	{
		return flags;
	}

	public int getEnterAnimation()
	{
		return enterAnimation;
	}

	public void setEnterAnimation(int enterAnimation)
	{
		this.enterAnimation = enterAnimation;
	}

	public int getParentFragmentPlaceHolderId()
	{
		return parentFragmentPlaceHolderId;
	}

	public void setParentFragmentPlaceHolderId(int parentFragmentPlaceHolderId)
	{
		this.parentFragmentPlaceHolderId = parentFragmentPlaceHolderId;
	}
}
