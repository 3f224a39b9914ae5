package unnamed;

import javax.swing.SwingUtilities;

/**
 * Repeating task that steps the level of a dimmable node and its slider
 * until the slider reaches either end of its range.
 */
public final class DimTask implements Runnable{

    public DimmableNode node;
    public SliderView slider;
    public int value=0;
    public int step =0;

    //-----------------------------------------------------------------------------------
    public DimTask(DimmableNode light, SliderView widgetSlider, int step){
      this.node = light;
      this.slider = widgetSlider;
      // Starts from the node's current level, so the steps continue from where the light is now.
      this.value = this.node.getLevel();
      this.step =step;
    }

    //-----------------------------------------------------------------------------------
    public final void run(){

        this.value += step;

        this.node.setLevel(this.value);
        this.slider.view.setValue(this.value);
        this.slider.view.repaint();

        // if we have an high/low we should cancel the task
        if(this.slider.view.level <= 0 || this.slider.view.level >= 255){
             
           SwingUtilities.invokeLater(new Runnable() {
                public void run(){
                   Log.info("GuessThread cancelling task");
                   TaskScheduler.getInstance().cancelRepeating();
                   Log.info("GuessThread cancelled task");
                }
             });

        }
    }
	
 } // end-DimTask
