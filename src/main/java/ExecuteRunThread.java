/**
 * Builds an RQrun for the MainPanel on its own thread; once the constructor returns, it enables
 * Start and disables Stop and sets both icons.
 */
public class ExecuteRunThread extends Thread 
{	
	MainPanel target;
	RQrun currentRun;
	
	public ExecuteRunThread(MainPanel tgt) {
		target = tgt;
	}
	
	public void run() {
		currentRun = new RQrun(target);
		target.StartButton.setEnabled(true);
		target.StartButton.setIcon(target.startB);
		target.StopButton.setEnabled(false);
		target.StopButton.setIcon(target.stopoffB);
	}
}
