/*
 * Base of the app's screens: holds a section's header image, named bars, background images,
 * commands, parameters and optional timer, and builds them into a RelativeLayout. loadView adds
 * the header, stacks top and bottom bars, places the ad strip and the body view between them, then
 * starts the timer. refreshView reapplies the same layout rules to views already added, onLayout
 * reads measured heights after layout, and unloadView releases views and resets the bar anchors.
 * The many empty methods do nothing here.
 */
package com.alvetra.android.caponate.section;

import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alvetra.android.caponate.App;
import com.alvetra.android.caponate.Command;
import com.alvetra.android.caponate.Header;
import com.alvetra.android.caponate.SectionManager;
import com.alvetra.android.caponate.ShadingRelativeLayout;
import com.alvetra.android.caponate.resource.ResourceImage;
import com.alvetra.android.caponate.tools.AdManager;
import com.alvetra.android.caponate.tools.BarManager;
import com.alvetra.android.elements.Element;
import com.alvetra.android.elements.ElementBar;
import com.alvetra.android.elements.ElementImage;
import com.alvetra.android.util.BackgroundImageView;

import java.io.DataInputStream;
import java.util.Hashtable;

public class Section  {
	public final static int TYPE_AR_CAMERA = 13;

	/**
	 * View ids used as RelativeLayout anchors; bars take ID_BAR plus their index, so the first bar
	 * gets 4, the second 5, and so on.
	 */
	public final static int ID_HEADER = 1;
	public final static int ID_SECTION = 2;
	public final static int ID_AD = 3;
	public final static int ID_BAR = 4;

	public final static byte SUBMIT_HTTP = 0x00;
	public final static byte SUBMIT_SMS = 0x01;
	
	/**
	 * Created on the first addParam call and null until then, which is why getParam and
	 * resetParams check for null.
	 */
	Hashtable params;
	
	/**
	 * Static, so these default style values are shared by all sections rather than held per
	 * instance.
	 */
	public static byte default_style_font;
	public static byte default_style_font_bold;
	public static byte default_style_font_color;
	public static byte default_style_font_bold_color;
	public static byte default_style_background;
	public static byte default_style_lineup;
	public static byte default_style_linedown;
	public static String url;	
	
	public final static int TYPE_SPLASH = 1;
	public final static int TYPE_MENU = 2;
	public final static int TYPE_INFO = 3;
	public final static int TYPE_MAP_BITMAP = 4;
	public final static int TYPE_TABLE = 5;
	public final static int TYPE_CALENDAR = 6;
	public final static int TYPE_MAP_INNER_VECTOR = 7;
	public final static int TYPE_RSS_READER = 9;
	public final static int TYPE_MAP_ONLINE = 10;
	public final static int TYPE_DATAVIEW = 11;
	public final static int TYPE_WEB = 12;
	public final static int TYPE_VIDEO = 14;
	public final static int TYPE_SHOP = 15;
	public final static int TYPE_CUSTOM = 50;
	
    public byte sectionType;

	public int id;
	
	public Header header;
	
	//Image sub system
	public ElementImage header_image;
	public ShadingRelativeLayout body_view;
	public BackgroundImageView biv;

    public ElementImage[] imageElements;
	
    //Commands system
    public Command[] commands;
    
    public String[] barNames;
    public byte[] barPositions;
    
    public byte[] section_style;
    
    /**
     * Delay in milliseconds before timer_action runs with timer_parameter; zero or less means
     * loadView starts no timer.
     */
    public int timer;
    public byte timer_action;
    public String timer_parameter;
    Thread timer_thread;
    long time;
    
	/**
	 * body_top counts only the header height, not top bars, so body_height derived from it covers
	 * everything below the header.
	 */
	protected short body_top;
	protected short body_left;
	protected short body_width;
	protected short body_height;
	protected short body_bottom = 0;
	public byte color_background;
	public int h_ad;
	public boolean endingSection;

	public boolean ads;
	/**
	 * Id of the lowest top-stacked view and of the highest bottom bar, with -1 meaning none yet.
	 * loadView reads them without resetting, so it relies on construction or unloadView having set
	 * them to -1.
	 */
	public int lastTopBarId = -1;
	public int lastBottomBarId = -1;
	/**
	 * Sum of the header height and the measured top-bar heights, computed in onLayout.
	 */
	public int topBarsAndHeaderHeight=0;
	
	public Section () {
		
	}
	
	public void resetParams() {
		if(params!=null)
			params.clear();
	}
	
	public void addParam(String parameter, String value) {
		if(params==null)
			params = new Hashtable();
		// Hashtable rejects null keys and values, so a null parameter or value throws
		// NullPointerException here.
		params.put(parameter, value);
	}
	
	public String getParam(String name) {
		if(params==null)
			return null;
		// Returns null both when no parameter was ever added and when the name is absent.
		return (String)params.get(name);
	}
	public boolean anchor;
	
	public boolean hasExitPoint() {
		if(commands != null) {
			// Scan order does not change the result; the first matching command found returns
			// true.
			for(int c = commands.length - 1; c >= 0; c--) {
				Command command = commands[c];
				
				// action 5 is the exit command
				if(command.action == 5)
					return true;
			}
		}
		
		return false;
	}
	
	public void decode(DataInputStream dis) {}
	
	/**
	 * The steps run in a fixed order because each later step uses values the earlier ones set: the
	 * body's rules need lastTopBarId, lastBottomBarId and the ad id.
	 */
	public void loadView(RelativeLayout layout) {
		endingSection = false;
		
    	body_top = 0;
		// Header and bars are sized to the full display width.
		body_width= (short)SectionManager.instance.getDisplayWidth();
		
		//wrap the header
    	if(header!=null) {
				// If the header image fails to load, the error is printed and layout carries on
				// without it, leaving body_top at 0 and lastTopBarId unchanged.
				try {
					header_image = new ElementImage((ResourceImage)SectionManager.instance.resources[header.resource_index], null, 100, 1, 0, App.app);
		            header_image.load(body_width);
		            header_image.refresh();
					RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
							header_image.width,
							header_image.height);
					rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					header_image.view.setId(Section.ID_HEADER);
					layout.addView(header_image.view, rlp);
					body_top += header_image.height;
					lastTopBarId = Section.ID_HEADER;
				} catch (Exception e1) {
					e1.printStackTrace();
				}
		}
		
		//wrap the bars
		if(barNames.length>0) {
			// Stops at the first name equal to the previous one, so for names a, b, b, c only a
			// and b are laid out and c is skipped as well.
			for( int b = 0; b < barNames.length; b++) {
				if ( b >0 && barNames[b].equals(barNames[b-1]) )
					break;

				ElementBar bar = BarManager.getBar(barNames[b]);
				bar.load(null, SectionManager.instance.getDisplayWidth());
				bar.refresh();

				RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(bar.width, RelativeLayout.LayoutParams.WRAP_CONTENT);
				rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
				bar.view.setId(Section.ID_BAR+b);

				// The first top bar goes under the header when a header exists, otherwise at the
				// parent's top; each later top bar stacks under the one before.
				if(barPositions[b]==0) { //top bar
					if(lastTopBarId == -1) { //first top bar
						if(header!=null) {
							rlp.addRule(RelativeLayout.BELOW, lastTopBarId);
						} else {
							rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						}
					} else { //other bars
						rlp.addRule(RelativeLayout.BELOW, lastTopBarId);
					}

					lastTopBarId = bar.view.getId();
				} else { //bottom bar
					// Bottom bars stack upward: the first aligns to the parent's bottom and each
					// later one sits above the previous, so with bar ids 5 then 6, bar 6 ends up
					// highest.
					if (lastBottomBarId == -1) { //first bottom bar
						rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					} else {
						rlp.addRule(RelativeLayout.ABOVE, lastBottomBarId);
					}
					
					lastBottomBarId = bar.view.getId();
				}

				layout.addView(bar.view, rlp);
			}
		}
		
		// For example, an 800-pixel display with a 100-pixel header gives 700; top bars are not
		// subtracted.
		body_height = (short) (SectionManager.instance.getDisplayHeight() - body_top);
		
		h_ad = 0;
		
		//ads layout
		if(SectionManager.instance.include_ads && ads) {
			AdManager.getInstance().requestAd();
			// init builds the interstitial only the first time; on later section loads it does
			// nothing.
			SectionManager.instance.adInterstitial.init(SectionManager.instance.activity);
			
			h_ad = AdManager.getInstance().h_ad;
			
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, h_ad);
			// The ad strip sits above the highest bottom bar, or at the very bottom when there are
			// no bottom bars.
			if (lastBottomBarId != -1) {
				rlp.addRule(RelativeLayout.ABOVE, lastBottomBarId);
			} else {
				rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			}
			
			layout.addView(AdManager.getInstance().adsLayout, rlp);
			AdManager.getInstance().adsLayout.setId(ID_AD);
		}
		
		body_view = new ShadingRelativeLayout(SectionManager.instance.activity);
		// The body fills the space between the lowest top element and the ad strip, or the highest
		// bottom bar when ads are off.
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		
		if (lastTopBarId != -1)
			rlp.addRule(RelativeLayout.BELOW, lastTopBarId);
		
		if(SectionManager.instance.include_ads && ads) {
			rlp.addRule(RelativeLayout.ABOVE, Section.ID_AD);
		} else if (lastBottomBarId != -1) {
			rlp.addRule(RelativeLayout.ABOVE, lastBottomBarId);
		}
		
		// color_background indexes the shading table shared through SectionManager.
		body_view.setShading(SectionManager.instance.shadings[color_background]);
		body_view.setId(Section.ID_SECTION);
		layout.addView(body_view, rlp);
		
        // Background images go inside the body view, sized to the body width.
        if(imageElements!=null) {
        	biv = new BackgroundImageView(SectionManager.instance.activity);
        	biv.load(imageElements, body_width);
        	
        	body_view.addView(biv);  
        }

        if(timer>0) {
			final Section section = this;
        	// new Handler() binds to the calling thread's Looper, so loadView must run on a thread
        	// that has one, normally the UI thread; the sleeping thread posts one message back to
        	// it.
        	final Handler handler = new Handler() {
 
	            @Override
	            public void handleMessage(Message msg) {
	                // run the timer command only if this section is still shown
	            	if(SectionManager.instance == null || (SectionManager.instance.section != section))
	            		return;
	            	
	            	SectionManager.instance.doCommand(timer_action, timer_parameter);
	            }
	        }; 
	         
        	// Sleeps for timer milliseconds, for example 3000 for a three-second delay, then posts
        	// an empty message; an interrupt skips the command and only prints the trace.
        	Thread t = new Thread() {
	            public void run() {
	            	try {
	            		sleep(timer);
	            		handler.sendEmptyMessage(0);
	            		            		
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
	            }
	        };
	         
	        t.start();
        }
	}
	
	/**
	 * Expects loadView to have run, since body_view is used without a null check; resetting the
	 * anchors lets the next loadView start its bar chain fresh.
	 */
	public void unloadView(RelativeLayout layout) {
		if(header!=null) {
			try {
				header_image.unload(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		body_view.removeAllViews();
		
		BarManager.clear(layout);
		
		lastTopBarId = -1;
		lastBottomBarId = -1;
		
		if(biv != null) {
			biv.unload();
		}
	}
	
	/**
	 * Reapplies loadView's layout rules to views already in the layout, without adding views or
	 * starting a timer. The ad strip keeps its rules and only h_ad is updated. Any exception is
	 * swallowed, which can leave the layout partly updated.
	 */
	public void refreshView() {
		try {
			System.out.println("SECTION refreshView");
			
			// Reset here, unlike in loadView, so the anchors are rebuilt from scratch.
			lastTopBarId = -1;
			lastBottomBarId = -1;
			
			if(header_image!=null) {
				header_image.refresh();
				
		    	// body_top changes only when a header image exists; otherwise the previous value
		    	// stays.
		    	body_top = (short)header_image.height;
			
				RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
						header_image.width, header_image.height);
				rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				header_image.view.setLayoutParams(rlp);
				
				lastTopBarId = Section.ID_HEADER;
			}
			
			h_ad = 0;
			//ads layout
			if(SectionManager.instance.include_ads && ads) {
				h_ad = AdManager.getInstance().h_ad;
			}
			
	        if(imageElements!=null) {
	        	int nimages = imageElements.length;
	        	
	        	for(int im = 0; im<nimages; im++) {
	        		imageElements[im].refresh();
	        	}
	        }
	        
			//refresh bars
			if(barNames.length>0) {
				for( int b = 0; b < barNames.length; b++) {
					if ( b >0 && barNames[b].equals(barNames[b-1]) )
						break;

					ElementBar bar = BarManager.getBar(barNames[b]);
					// Bars are refreshed but not reloaded, so loadView must already have loaded
					// them.
					bar.refresh();

					RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(bar.width, RelativeLayout.LayoutParams.WRAP_CONTENT);
					rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
					bar.view.setId(Section.ID_BAR+b);

					if(barPositions[b]==0) { //top bar
						if(lastTopBarId == -1) {
							if(header!=null) {
								rlp.addRule(RelativeLayout.BELOW, lastTopBarId);
							} else {
								rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
							}
						} else {
							rlp.addRule(RelativeLayout.BELOW, lastTopBarId);
						}

						lastTopBarId = bar.view.getId();
					} else {
						if (lastBottomBarId == -1) {
							rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						} else {
							rlp.addRule(RelativeLayout.ABOVE, lastBottomBarId);
						}

						lastBottomBarId = bar.view.getId();
					}

					bar.view.setLayoutParams(rlp);
				}
			}

			body_height = (short) (SectionManager.instance.getDisplayHeight() - body_top);
			
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			
			if (lastTopBarId != -1)
				rlp.addRule(RelativeLayout.BELOW, lastTopBarId);
			
			if(SectionManager.instance.include_ads && ads) {
				rlp.addRule(RelativeLayout.ABOVE, Section.ID_AD);
			} else if (lastBottomBarId != -1) {
				rlp.addRule(RelativeLayout.ABOVE, lastBottomBarId);
			}
			
			body_view.setLayoutParams(rlp);
		} catch (Exception e) {
			
		}
	}
	
	public void refreshAd() {
	}
	
	public void unloadBackground(RelativeLayout layout) {
        
	}
	
	public void removeView() {
	}
	
	/**
	 * Runs after layout, when getHeight returns measured sizes, and fits the background images to
	 * the measured body height.
	 */
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		topBarsAndHeaderHeight = 0;
		
		if(header_image!=null && header_image.view!=null) {
			header_image.refresh();
			
	    	body_top = (short)header_image.height;
	    	topBarsAndHeaderHeight += header_image.height;
		}
		
		// Uses the same duplicate-name stop as loadView, so only bars that were laid out are
		// counted, and only top bars add height.
		if(barNames.length>0) {
			for( int b = 0; b < barNames.length; b++) {
				if ( b >0 && barNames[b].equals(barNames[b-1]) )
					break;

				ElementBar bar = BarManager.getBar(barNames[b]);
				if(barPositions[b]==0) { //top bar
					topBarsAndHeaderHeight += bar.view.getHeight();
				}
			}
		}
		
		body_height = (short)body_view.getHeight();
		
        if(imageElements!=null) {
        	int nimages = imageElements.length;
        	
        	for(int im = 0; im<nimages; im++) {
        		ImageView v = (ImageView)(imageElements[im].view);
        		v.setScaleType(ImageView.ScaleType.CENTER_CROP);
        		// When an image is taller than the body, it gets top padding equal to the
        		// difference, so an 800-pixel image in a 600-pixel body gets 200 pixels. The cast
        		// requires each image element's view to be an ImageView.
        		if(body_height < imageElements[im].height) {
        			int diff = imageElements[im].height - body_height;
        			v.setPadding(0, diff, 0, 0);
        		}
        	}
        }
	}
	
	//user interaction
	public void select() {
		
	}
	
	//type = 0 - http
	//type = 1 - sms:
	public void submit(String parameter, byte type) {
		
	}

	public void update() {
		
	}
	
	public void zoom() {
		
	}
	
	public void setView(String view_id) {
		
	}
	
	public void mylocation() {

	}

	public void route() {

	}

	public void gotLocation(Location l) {

	}

	public boolean back() {
		
		return false;
	}

	/**
	 * Adds an element at its own width and wrapped height, pushed down by top_margin;
	 * alignWithParent makes missing anchors fall back to the parent's edges.
	 */
	public void addViewWrapped(RelativeLayout layout, Element e, int top_margin) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(e.width, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layout.setGravity(Gravity.TOP);
			lp.alignWithParent = true;
			lp.setMargins(0, top_margin, 0, 0);
		layout.addView(e.view, lp);
	}
	
	/**
	 * Places a view by size and top-left margins: left 10, top 20, right 110, bottom 70 gives a
	 * 100 by 50 view at (10, 20).
	 */
	public void addView(ViewGroup layout, View view, int left, int top, int right, int bottom) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(right-left, bottom-top);
		lp.alignWithParent = false;
			lp.setMargins(left, top, 0, 0);
		layout.addView(view, lp);
	}
	
	/**
	 * Returns true as soon as any background image resource or the header's resource is marked
	 * online.
	 */
	public boolean hasOnlineResources() {
		if(imageElements!=null) {
        	int nimages = imageElements.length;
        	
        	for(int im = 0; im<nimages; im++) {
        		if(imageElements[im].resource.isOnline)
        			return true;
        	}
        }
		
		// The header index is checked against 0 and 60000 before it indexes the shared resource
		// table.
		if(header!=null && header.resource_index >= 0 && header.resource_index < 60000)
			if(SectionManager.instance.resources[header.resource_index].isOnline)
				return true;
		
		return false;
	}
	
	public void refreshResource() {
		
	}
	
	/*
	 * shop
	 */
	public void set(String command) {
		
	}
	
	public void filter(String command) {
		
	}
	
	public void buy(String command) {
		
	}
	
	public void unbuy(String command) {
		
	}
	
	public void cart(String command) {
		
	}
	
	public void checkout(String command) {
		
	}
}
