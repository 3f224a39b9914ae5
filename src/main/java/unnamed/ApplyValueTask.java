package unnamed;

/**
 * Shows a new on level on a scene's widgets at once, before the controller reports it.
 */
public final class ApplyValueTask implements UiJob
{
	public SceneNode scene;
	public String value;

	public ApplyValueTask(SceneNode scene)
	{
		this.scene = scene;
	}

	/**
	 * Set value before running. ST sets the scene's own value, and notify true tells the screen at
	 * once.
	 */
	public final void run()
	{
		scene.model.updateControlNodes("ST", new DeviceNode[] { scene }, value, true);
	}
}
