/*
 * Builds the Android view for one entry of a composite list, picking a layout by the entry's type
 * (one public handleTypeN method per type) and, within some types, by its styleType. Each builder
 * inflates a layout without a parent and sizes image or text views from a screen width or from
 * sizes the caller passes in. It then loads pictures through ImageLoader and sets texts from the
 * model's name and summary. Where a model carries a group, the model fills the first slot and the
 * group entries fill the following slots in list order. Taps go through
 * SwitchUtil.selectComplexItemPage with the fragment's tab and moduleId, and an activity is
 * started only when it returns an Intent; the class keeps no fields, so calls share no state and
 * may come in any order.
 */
package cn.ixritia.mmi.mbox_cdlyjd.module.complex;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cm.yicha.mmi.comm.view.listener.ItemClickListener;
import cm.yicha.mmi.comm.view.listener.PageViewProgressListener;
import cm.yicha.mmi.comm.view.listener.ViewPagerOnTouchListener;

import cn.ixritia.mmi.mbox_cdlyjd.R;
import cn.ixritia.mmi.mbox_cdlyjd.app.MBoxApplication;
import cn.ixritia.mmi.mbox_cdlyjd.app.cache.ImageLoader;
import cn.ixritia.mmi.mbox_cdlyjd.model.ComplexModel;
import cn.ixritia.mmi.mbox_cdlyjd.templete.SwitchUtil;
import cn.ixritia.mmi.mbox_cdlyjd.util.BeanUtils;

import java.util.ArrayList;

public class ComplexInflaterViewUtil {

	/**
	 * type=1 图片与标题部分layout
	 */
	public View handleType1(final ComplexListFragment fragment, LayoutInflater mInflater, ImageLoader imageLoader, final ComplexModel type1, int screenWidth) {

		View type1_view = null;
		// styleType 1 picks the default layout, which gets no summary text here; 2 picks the angle
		// layout and any other value, 3 included, the round layout, and both of those show the
		// summary.
		if (type1.styleType == 1) {
			type1_view = mInflater.inflate(R.layout.mbox_t_complex_type_1_include_for_style_default, null);
		} else if (type1.styleType == 2) {
			type1_view = mInflater.inflate(R.layout.mbox_t_complex_type_1_include_for_style_angle, null);
			TextView summary = (TextView) type1_view.findViewById(R.id.type_1_summary);
			summary.setText(type1.summary);
		} else {
			type1_view = mInflater.inflate(R.layout.mbox_t_complex_type_1_include_for_style_round, null);
			TextView summary = (TextView) type1_view.findViewById(R.id.type_1_summary);
			summary.setText(type1.summary);
		}

		ImageView image = (ImageView) type1_view.findViewById(R.id.type_1_image);
		TextView title = (TextView) type1_view.findViewById(R.id.type_1_title);

		// The height follows a fixed ratio of 1.78 to the given width: for a 720 px screen the
		// cast truncates 720 / 1.78 = 404.49 to 404 px. Editing the LayoutParams object in place
		// works because the view has not been laid out yet, so the new height is used at its first
		// layout pass.
		int viewHeight = (int) (screenWidth / 1.78f);
		image.getLayoutParams().height = viewHeight;

		// Only styleType 3 gets rounded images from the loader, matching the round layout chosen
		// above; styles 1 and 2 use the plain loader.
		if (type1.styleType == 3) {
			imageLoader.DisplayImageRound(type1.img, image);
		} else {
			imageLoader.DisplayImage(type1.img, image);
		}

		title.setText(type1.name);

		// The whole inflated view is the tap target. The activity is fetched when the tap happens,
		// so the fragment must still be attached then; when selectComplexItemPage returns null the
		// tap does nothing. The other tap handlers in this class repeat this pattern.
		type1_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = SwitchUtil.selectComplexItemPage(fragment.getActivity(), type1, fragment.tab, fragment.moduleId);
				if (intent != null) {
					fragment.getActivity().startActivity(intent);
				}
			}
		});

		return type1_view;
	}

	public View handleType2(final ComplexListFragment fragment, LayoutInflater mInflater, ImageLoader imageLoader, final ComplexModel model, int screenWidth) {
		// The layout choice ignores styleType: every type 2 entry uses the angle layout, and
		// styleType only decides whether the image is rounded.
		View type2_view = mInflater.inflate(R.layout.mbox_t_complex_type_2_include_for_style_angle, null);

		ImageView imageView = (ImageView) type2_view.findViewById(R.id.type_2_image);
		// The height is a third of the screen width after subtracting 6 px, so a 720 px screen
		// gives (720 - 6) / 3 = 238 px, with the fraction dropped by the cast.
		imageView.getLayoutParams().height = (int) ((screenWidth - 6) / 3.0f);

		if (model.styleType == 3) {
			imageLoader.DisplayImageRound(model.img, imageView);
		} else {
			imageLoader.DisplayImage(model.img, imageView);
		}

		type2_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = SwitchUtil.selectComplexItemPage(fragment.getActivity(), model, fragment.tab, fragment.moduleId);
				if (intent != null) {
					fragment.getActivity().startActivity(intent);
				}
			}
		});

		return type2_view;
	}

	/**
	 * type=3 图片标题 以及描述
	 */
	public View handleType3(final ComplexListFragment fragment, LayoutInflater mInflater, ImageLoader imageLoader, final ComplexModel type3) {

		View type3_view = null;
		// A null group yields one plain item view with no wrapping layout. A non-null but empty
		// group matches neither branch, so the method returns null and the caller has to handle
		// that.
		if (type3.group == null) {
			type3_view = getType3SingleView(fragment, mInflater, imageLoader, type3);
		} else {
			if (type3.group.size() > 0) {
				// Grouped entries are stacked in a vertical LinearLayout created with the
				// fragment's activity as Context, so the fragment must be attached while this
				// runs. The model heads the stack, then each group entry follows its own
				// separator, giving 2n + 1 children for n group entries.
				LinearLayout type3LinearLayout = new LinearLayout(fragment.getActivity());
				type3LinearLayout.setOrientation(LinearLayout.VERTICAL);

				// 加第一个 合并进去
				View type3ItemView = getType3SingleView(fragment, mInflater, imageLoader, type3);

				type3LinearLayout.addView(type3ItemView);

				// 动态加item
				for (ComplexModel item : type3.group) {
					// type3间隔线
					ImageView breakLine = new ImageView(fragment.getActivity());
					breakLine.setBackgroundResource(R.drawable.list_separator);
					// The separator is 1 px high and fills the parent's width; plain
					// ViewGroup.LayoutParams carry no margins, unlike the type 7 separator.
					type3LinearLayout.addView(breakLine, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));

					// type3 item
					View itemView = getType3SingleView(fragment, mInflater, imageLoader, item);

					type3LinearLayout.addView(itemView);
				}

				type3_view = type3LinearLayout;

			}
		}

		return type3_view;
	}

	/**
	 * 取type3的单个view
	 */
	private View getType3SingleView(final ComplexListFragment fragment, LayoutInflater mInflater, ImageLoader imageLoader, final ComplexModel model) {

		View type3_view = null;

		// styleType 1 uses the default layout and every other value the shared layout for styles 2
		// and 3. Both layouts are read through the same image, title and summary ids, so each must
		// define all three.
		if (model.styleType == 1) {
			type3_view = mInflater.inflate(R.layout.mbox_t_complex_type_3_include_for_style_default, null);
		} else {
			type3_view = mInflater.inflate(R.layout.mbox_t_complex_type_3_include_for_style_2_3, null);
		}

		ImageView imageView = (ImageView) type3_view.findViewById(R.id.type_3_image);
		TextView title = (TextView) type3_view.findViewById(R.id.type_3_title);
		TextView summary = (TextView) type3_view.findViewById(R.id.type_3_summary);

		if (model.styleType == 3) {
			imageLoader.DisplayImageRound(model.img, imageView);
		} else {
			imageLoader.DisplayImage(model.img, imageView);
		}

		title.setText(model.name);
		summary.setText(model.summary);

		// Each item in a grouped stack gets its own listener bound to its own model, so a tap
		// opens the entry that was tapped rather than the head of the group.
		type3_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = SwitchUtil.selectComplexItemPage(fragment.getActivity(), model, fragment.tab, fragment.moduleId);
				if (intent != null) {
					fragment.getActivity().startActivity(intent);
				}
			}
		});

		return type3_view;
	}

	/**
	 * type=4 四方体的图片
	 */
	public View handleType4(final ComplexListFragment fragment, LayoutInflater mInflater, ImageLoader imageLoader, final ComplexModel model, int type4ItemHeight) {

		// Four image slots: slot 1 shows the model and slots 2 to 4 show group entries 0 to 2.
		// Unused slots are made INVISIBLE rather than GONE, so the shown images keep their
		// positions.
		View type4_view = mInflater.inflate(R.layout.mbox_t_complex_type_4_include_for_style_default, null);

		ImageView imageView1 = (ImageView) type4_view.findViewById(R.id.type_4_item_1);
		ImageView imageView2 = (ImageView) type4_view.findViewById(R.id.type_4_item_2);
		ImageView imageView3 = (ImageView) type4_view.findViewById(R.id.type_4_item_3);
		ImageView imageView4 = (ImageView) type4_view.findViewById(R.id.type_4_item_4);

		// The h_layout_2 view is removed from layout when the group has fewer than two entries,
		// that is, when at most two images are shown in total.
		if (model.group == null || model.group.size() < 2) {
			type4_view.findViewById(R.id.h_layout_2).setVisibility(View.GONE);
		}

		// All four slots get the same caller-supplied height, and INVISIBLE slots keep that
		// height, so the cells stay uniform.
		imageView1.getLayoutParams().height = type4ItemHeight;
		imageView2.getLayoutParams().height = type4ItemHeight;
		imageView3.getLayoutParams().height = type4ItemHeight;
		imageView4.getLayoutParams().height = type4ItemHeight;

		// Slot 1 always opens the model itself; slots 2 to 4 get listeners only in the branch that
		// fills them, so unfilled slots have no tap action.
		imageView1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = SwitchUtil.selectComplexItemPage(fragment.getActivity(), model, fragment.tab, fragment.moduleId);
				if (intent != null) {
					fragment.getActivity().startActivity(intent);
				}
			}
		});

		if (model.styleType == 3) {
			imageLoader.DisplayImageRound(model.img, imageView1);
		} else {
			imageLoader.DisplayImage(model.img, imageView1);
		}
		
		// The branch is chosen by the exact group size; with size 2, for example, slots 2 and 3
		// show group entries 0 and 1 and slot 4 is hidden.
		if (model.group != null) {
			int size = model.group.size();
			if (size == 0) {
				imageView2.setVisibility(View.INVISIBLE);
				imageView3.setVisibility(View.INVISIBLE);
				imageView4.setVisibility(View.INVISIBLE);
			} else if (size == 1) {
				if (model.styleType == 3) {
					imageLoader.DisplayImageRound(model.group.get(0).img, imageView2);
				} else {
					imageLoader.DisplayImage(model.group.get(0).img, imageView2);
				}
				imageView3.setVisibility(View.INVISIBLE);
				imageView4.setVisibility(View.INVISIBLE);

				imageView2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// model.group is read again when the click happens. The index therefore refers
						// to the list as it stands at that moment, not as it was at binding time.
						Intent intent = SwitchUtil.selectComplexItemPage(fragment.getActivity(), model.group.get(0), fragment.tab, fragment.moduleId);
						if (intent != null) {
							fragment.getActivity().startActivity(intent);
						}
					}
				});
			} else if (size == 2) {
				if (model.styleType == 3) {
					imageLoader.DisplayImageRound(model.group.get(0).img, imageView2);
					imageLoader.DisplayImageRound(model.group.get(1).img, imageView3);
				} else {
					imageLoader.DisplayImage(model.group.get(0).img, imageView2);
					imageLoader.DisplayImage(model.group.get(1).img, imageView3);
				}

				imageView4.setVisibility(View.INVISIBLE);

				imageView2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = SwitchUtil.selectComplexItemPage(fragment.getActivity(), model.group.get(0), fragment.tab, fragment.moduleId);
						if (intent != null) {
							fragment.getActivity().startActivity(intent);
						}
					}
				});
				imageView3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = SwitchUtil.selectComplexItemPage(fragment.getActivity(), model.group.get(1), fragment.tab, fragment.moduleId);
						if (intent != null) {
							fragment.getActivity().startActivity(intent);
						}
					}
				});
			} else if (size == 3) {
				if (model.styleType == 3) {
					imageLoader.DisplayImageRound(model.group.get(0).img, imageView2);
					imageLoader.DisplayImageRound(model.group.get(1).img, imageView3);
					imageLoader.DisplayImageRound(model.group.get(2).img, imageView4);
				} else {
					imageLoader.DisplayImage(model.group.get(0).img, imageView2);
					imageLoader.DisplayImage(model.group.get(1).img, imageView3);
					imageLoader.DisplayImage(model.group.get(2).img, imageView4);
				}

				imageView2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = SwitchUtil.selectComplexItemPage(fragment.getActivity(), model.group.get(0), fragment.tab, fragment.moduleId);
						if (intent != null) {
							fragment.getActivity().startActivity(intent);
						}
					}
				});
				imageView3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = SwitchUtil.selectComplexItemPage(fragment.getActivity(), model.group.get(1), fragment.tab, fragment.moduleId);
						if (intent != null) {
							fragment.getActivity().startActivity(intent);
						}
					}
				});
				imageView4.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = SwitchUtil.selectComplexItemPage(fragment.getActivity(), model.group.get(2), fragment.tab, fragment.moduleId);
						if (intent != null) {
							fragment.getActivity().startActivity(intent);
						}
					}
				});
			}
		} else {
			// A null group is treated like an empty one: only the model's own image stays visible.
			imageView2.setVisibility(View.INVISIBLE);
			imageView3.setVisibility(View.INVISIBLE);
			imageView4.setVisibility(View.INVISIBLE);
		}

		return type4_view;
	}

	public View handleType5(final ComplexListFragment fragment, LayoutInflater mInflater, ImageLoader imageLoader, final ComplexModel model) {

		// The item size comes from the application-wide screen width rather than a parameter: a
		// 720 px screen gives (720 - 200) / 2 = 260 px, used as image height and caption width.
		int itemSize = (MBoxApplication.screenWidth - 200) / 2;

		View type5_view = null;
		// styleType 2 selects the default layout and every other value the round layout, whereas
		// type 1 maps its default layout to style 1.
		if (model.styleType == 2) {
			type5_view = mInflater.inflate(R.layout.mbox_t_complex_type_5_include_for_style_default, null);
		} else {
			type5_view = mInflater.inflate(R.layout.mbox_t_complex_type_5_include_for_style_round, null);
		}

		ImageView imageView_1 = (ImageView) type5_view.findViewById(R.id.type_5_item_1);
		imageView_1.getLayoutParams().height = itemSize;

		ImageView imageView_2 = (ImageView) type5_view.findViewById(R.id.type_5_item_2);
		imageView_2.getLayoutParams().height = itemSize;

		imageLoader.DisplayImage(model.img, imageView_1);

		// item_1
		TextView tx1 = (TextView) type5_view.findViewById(R.id.type_5_item_1_text);
		// Captions get the same width as the item size, so a caption is never wider than its image
		// slot.
		tx1.getLayoutParams().width = itemSize;
		// item_2
		TextView tx2 = (TextView) type5_view.findViewById(R.id.type_5_item_2_text);
		tx2.getLayoutParams().width = itemSize;

		tx1.setText(model.name);

		if (model.styleType == 3) {
			imageLoader.DisplayImageRound(model.img, imageView_1);
		} else {
			imageLoader.DisplayImage(model.img, imageView_1);
		}

		imageView_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = SwitchUtil.selectComplexItemPage(fragment.getActivity(), model, fragment.tab, fragment.moduleId);
				if (intent != null) {
					fragment.getActivity().startActivity(intent);
				}
			}
		});

		// The second slot is filled only when the group holds exactly one entry; a null group, an
		// empty one or one with two or more entries leaves it hidden.
		if (model.group != null && model.group.size() == 1) {

			tx2.setText(model.group.get(0).name);

			if (model.styleType == 3) {
				imageLoader.DisplayImageRound(model.group.get(0).img, imageView_2);
			} else {
				imageLoader.DisplayImage(model.group.get(0).img, imageView_2);
			}

			imageView_2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = SwitchUtil.selectComplexItemPage(fragment.getActivity(), model.group.get(0), fragment.tab, fragment.moduleId);
					if (intent != null) {
						fragment.getActivity().startActivity(intent);
					}
				}
			});

		} else {

			// INVISIBLE keeps the space of the hidden image, caption and their layout, so the
			// first item does not shift.
			imageView_2.setVisibility(View.INVISIBLE);
			tx2.setVisibility(View.INVISIBLE);
			type5_view.findViewById(R.id.type_5_item_2_layout).setVisibility(View.INVISIBLE);
		}

		return type5_view;
	}

	public View handleType6(final ComplexListFragment fragment, LayoutInflater mInflater, ImageLoader imageLoader, final ComplexModel model, int screenWidth) {

		// A single banner with the model's image and name; unlike types 1 to 5 the image ignores
		// styleType and is never rounded.
		View type6_view = mInflater.inflate(R.layout.mbox_t_complex_type_6_include_for_style_default, null);
		ImageView imageView = (ImageView) type6_view.findViewById(R.id.type_6_image);
		TextView textView = (TextView) type6_view.findViewById(R.id.view_pager_index);

		// The banner height is the width divided by 2.5, e.g. 720 / 2.5 = 288 px.
		int pagerHeight = (int) (screenWidth / 2.5f);

		imageView.getLayoutParams().height = pagerHeight;

		imageLoader.DisplayImage(model.img, imageView);
		textView.setText(model.name);

		type6_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = SwitchUtil.selectComplexItemPage(fragment.getActivity(), model, fragment.tab, fragment.moduleId);
				if (intent != null) {
					fragment.getActivity().startActivity(intent);
				}
			}
		});

		return type6_view;
	}

	/**
	 * type=7 新闻文字描述
	 */
	public View handleType7(final ComplexListFragment fragment, LayoutInflater mInflater, ComplexModel model) {

		// type7 item parent view
		View type7_view = null;
		// type7的分组 item
		if (model.group == null || model.group.size() == 0) {
			// Both a null and an empty group lead here, and both branches assign an inflated or
			// created view, so this method always returns a view.
			type7_view = getType7SingleView(fragment, mInflater, model);
		} else {

			// Grouped entries are stacked as in type 3: the model first, then a separator before
			// each group entry, giving 2n + 1 children for n entries.
			LinearLayout type7LinearLayout = new LinearLayout(fragment.getActivity());
			type7LinearLayout.setOrientation(LinearLayout.VERTICAL);

			// 第一个
			View type7ItemView = getType7SingleView(fragment, mInflater, model);
			type7LinearLayout.addView(type7ItemView);

			// 动态加item
			for (ComplexModel item : model.group) {
				// type7间隔线
				ImageView breakLine = new ImageView(fragment.getActivity());
				breakLine.setBackgroundResource(R.drawable.list_separator);
				// The separator is 1 px tall with 10 px left and right margins; setMargins takes
				// raw pixels, so this inset does not scale with screen density.
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
				param.setMargins(10, 0, 10, 0);
				type7LinearLayout.addView(breakLine, param);
				// type7 item
				View itemView = getType7SingleView(fragment, mInflater, item);
				type7LinearLayout.addView(itemView);
			}

			type7_view = type7LinearLayout;
		}

		return type7_view;
	}

	private View getType7SingleView(final ComplexListFragment fragment, LayoutInflater mInflater, final ComplexModel model) {

		// A text-only entry: only title and summary are bound, which is why the type 7 builders
		// take no ImageLoader.
		View type7_view = mInflater.inflate(R.layout.mbox_t_complex_type_7_include_for_style_default, null);

		TextView title = (TextView) type7_view.findViewById(R.id.type_7_title);
		TextView summary = (TextView) type7_view.findViewById(R.id.type_7_summary);

		title.setText(model.name);
		summary.setText(model.summary);

		type7_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = SwitchUtil.selectComplexItemPage(fragment.getActivity(), model, fragment.tab, fragment.moduleId);
				if (intent != null) {
					fragment.getActivity().startActivity(intent);
				}
			}
		});

		return type7_view;
	}

	public View handleType8(ComplexListFragment fragment, LayoutInflater mInflater, ComplexModel model, int screenWidth, float aspectRatio) {

		// Builds a swipeable carousel whose pages are the model and its group entries, shown
		// through ComplexType8Adapter, with a caption and a progress bar handed to a
		// PageViewProgressListener for page changes.
		View type8_view = mInflater.inflate(R.layout.mbox_t_complex_type_8_include_for_style_default, null);
		ViewPager viewPager = (ViewPager) type8_view.findViewById(R.id.type_8);
		TextView viewPagerText = (TextView) type8_view.findViewById(R.id.tip_text);
		// setClipChildren(false) lets pages draw outside the pager's bounds instead of being cut
		// at its edges.
		viewPager.setClipChildren(false);

		viewPagerText.setText(model.name);

		// The height comes from the caller's aspect ratio, e.g. 720 / 2.0 = 360 px; an aspectRatio
		// of 0 gives an infinite float, and casting that to int yields Integer.MAX_VALUE.
		int pagerHeight = (int) (screenWidth / aspectRatio);

		viewPager.getLayoutParams().height = pagerHeight;

		// The model is entry 0 and the group entries follow in order, so the list is never empty;
		// this keeps the modulo in the tap handler and the division for the initial progress from
		// dividing by zero.
		ArrayList<ComplexModel> type8s = new ArrayList<ComplexModel>();
		type8s.add(model);

		if (model.group != null) {
			type8s.addAll(model.group);
		}

		// The pager keeps this many pages on each side of the current one, so with the limit equal
		// to the entry count, pages are not torn down while swiping.
		viewPager.setOffscreenPageLimit(type8s.size());
		viewPager.setAdapter(new ComplexType8Adapter(fragment, type8s));
		// start far from index 0 so the pager can be swiped in both directions
		viewPager.setCurrentItem(type8s.size() * 100);

		// Taps are detected through this touch listener rather than a click listener on the pager;
		// its itemClick callback maps the current page back to an entry.
		ViewPagerOnTouchListener onTouch = new ViewPagerOnTouchListener(3);
		onTouch.setListener(new ItemClickListener() {

			@Override
			public void itemClick() {
				// The pager position is reduced modulo the entry count: with 3 entries the pager
				// starts at 300, and 300 % 3 = 0 opens the model while 301 opens group entry 0.
				int position = viewPager.getCurrentItem() % type8s.size();
				if (position >= 0 && position < type8s.size()) {

					ComplexModel model = type8s.get(position);
					Intent intent = SwitchUtil.selectComplexItemPage(fragment.getActivity(), model, fragment.tab, fragment.moduleId);
					if (intent != null) {
						fragment.getActivity().startActivity(intent);
					}

				}
			}
		});

		viewPager.setOnTouchListener(onTouch);

		ProgressBar progressBar = (ProgressBar) type8_view.findViewById(R.id.viewpager_progress);
		// ProgressBar ignores setIndeterminate(false) while its mOnlyIndeterminate flag is set, so
		// the flag is cleared through BeanUtils first and these two calls must stay in this order.
		BeanUtils.setFieldValue(progressBar, "mOnlyIndeterminate", false);
		progressBar.setIndeterminate(false);
		progressBar.getLayoutParams().width = screenWidth;
		// With a density of 2.0 the bar is (int) (3 * 2.0) = 6 px tall.
		progressBar.getLayoutParams().height = (int) (3 * MBoxApplication.density);// 3dp
		// A max of 1000 allows fine steps: with 4 entries the first page shows 1000 / 4 = 250, a
		// quarter of the bar; the integer division drops any remainder.
		progressBar.setMax(1000);
		progressBar.setProgress(progressBar.getMax() / type8s.size());

		viewPager.setOnPageChangeListener(new PageViewProgressListener(progressBar, viewPagerText, type8s));

		return type8_view;
	}

	public View handleType9(final ComplexListFragment fragment, LayoutInflater mInflater, ImageLoader imageLoader, final ComplexModel model, int itemWidth, int itemHeight) {

		// Four captioned tiles: tile 1 is the model and tiles 2 to 4 are group entries 0 to 2.
		// Widths go on the tile layouts and heights on their images, both from the caller, and all
		// images load unrounded whatever the styleType.
		View type9_view = mInflater.inflate(R.layout.mbox_t_complex_type_9_include_for_style_default, null);

		// As in type 4, t_9_h_layout_2 is removed from layout when the group has fewer than two
		// entries.
		if (model.group == null || model.group.size() < 2) {
			type9_view.findViewById(R.id.t_9_h_layout_2).setVisibility(View.GONE);
		}

		// 平分距离
		LinearLayout item_layout_1 = (LinearLayout) type9_view.findViewById(R.id.type_9_item_1);
		LinearLayout item_layout_2 = (LinearLayout) type9_view.findViewById(R.id.type_9_item_2);
		LinearLayout item_layout_3 = (LinearLayout) type9_view.findViewById(R.id.type_9_item_3);
		LinearLayout item_layout_4 = (LinearLayout) type9_view.findViewById(R.id.type_9_item_4);

		item_layout_1.getLayoutParams().width = itemWidth;
		item_layout_2.getLayoutParams().width = itemWidth;
		item_layout_3.getLayoutParams().width = itemWidth;
		item_layout_4.getLayoutParams().width = itemWidth;

		// imageView
		ImageView imageView1 = (ImageView) item_layout_1.findViewById(R.id.type_4_item_1);
		ImageView imageView2 = (ImageView) item_layout_2.findViewById(R.id.type_4_item_2);
		ImageView imageView3 = (ImageView) item_layout_3.findViewById(R.id.type_4_item_3);
		ImageView imageView4 = (ImageView) item_layout_4.findViewById(R.id.type_4_item_4);

		imageView1.getLayoutParams().height = itemHeight;
		imageView2.getLayoutParams().height = itemHeight;
		imageView3.getLayoutParams().height = itemHeight;
		imageView4.getLayoutParams().height = itemHeight;

		// imageText
		TextView item_text_1 = (TextView) item_layout_1.findViewById(R.id.item_1_text);
		TextView item_text_2 = (TextView) item_layout_2.findViewById(R.id.item_2_text);
		TextView item_text_3 = (TextView) item_layout_3.findViewById(R.id.item_3_text);
		TextView item_text_4 = (TextView) item_layout_4.findViewById(R.id.item_4_text);

		// layout
		item_layout_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = SwitchUtil.selectComplexItemPage(fragment.getActivity(), model, fragment.tab, fragment.moduleId);
				if (intent != null) {
					fragment.getActivity().startActivity(intent);
				}
			}
		});

		imageLoader.DisplayImage(model.img, imageView1);
		item_text_1.setText(model.name);

		if (model.group != null) {
			int size = model.group.size();
			if (size == 0) {
				item_layout_2.setVisibility(View.INVISIBLE);
				item_layout_3.setVisibility(View.INVISIBLE);
				item_layout_4.setVisibility(View.INVISIBLE);
			} else if (size == 1) {

				imageLoader.DisplayImage(model.group.get(0).img, imageView2);
				item_text_2.setText(model.group.get(0).name);

				item_layout_3.setVisibility(View.INVISIBLE);
				item_layout_4.setVisibility(View.INVISIBLE);

				item_layout_2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = SwitchUtil.selectComplexItemPage(fragment.getActivity(), model.group.get(0), fragment.tab, fragment.moduleId);
						if (intent != null) {
							fragment.getActivity().startActivity(intent);
						}
					}
				});
			} else if (size == 2) {

				imageLoader.DisplayImage(model.group.get(0).img, imageView2);
				item_text_2.setText(model.group.get(0).name);

				imageLoader.DisplayImage(model.group.get(1).img, imageView3);
				item_text_3.setText(model.group.get(1).name);

				// With two group entries the fourth tile is GONE rather than INVISIBLE as in the
				// other cases, so it frees its width in the layout, whereas INVISIBLE tiles keep
				// theirs.
				item_layout_4.setVisibility(View.GONE);

				item_layout_2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = SwitchUtil.selectComplexItemPage(fragment.getActivity(), model.group.get(0), fragment.tab, fragment.moduleId);
						if (intent != null) {
							fragment.getActivity().startActivity(intent);
						}
					}
				});
				item_layout_3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = SwitchUtil.selectComplexItemPage(fragment.getActivity(), model.group.get(1), fragment.tab, fragment.moduleId);
						if (intent != null) {
							fragment.getActivity().startActivity(intent);
						}
					}
				});

			} else if (size == 3) {

				imageLoader.DisplayImage(model.group.get(0).img, imageView2);
				item_text_2.setText(model.group.get(0).name);

				imageLoader.DisplayImage(model.group.get(1).img, imageView3);
				item_text_3.setText(model.group.get(1).name);

				imageLoader.DisplayImage(model.group.get(2).img, imageView4);
				item_text_4.setText(model.group.get(2).name);

				item_layout_2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = SwitchUtil.selectComplexItemPage(fragment.getActivity(), model.group.get(0), fragment.tab, fragment.moduleId);
						if (intent != null) {
							fragment.getActivity().startActivity(intent);
						}
					}
				});
				item_layout_3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = SwitchUtil.selectComplexItemPage(fragment.getActivity(), model.group.get(1), fragment.tab, fragment.moduleId);
						if (intent != null) {
							fragment.getActivity().startActivity(intent);
						}
					}
				});
				item_layout_4.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = SwitchUtil.selectComplexItemPage(fragment.getActivity(), model.group.get(2), fragment.tab, fragment.moduleId);
						if (intent != null) {
							fragment.getActivity().startActivity(intent);
						}
					}
				});
			}
		} else {
			// A null group hides tiles 2 to 4 just as an empty group does, leaving only the
			// model's tile.
			item_layout_2.setVisibility(View.INVISIBLE);
			item_layout_3.setVisibility(View.INVISIBLE);
			item_layout_4.setVisibility(View.INVISIBLE);
		}

		return type9_view;
	}
}
