/*
 * Holds the single active Behavior and forwards each battle event to it unchanged. The constructor
 * installs a BrownianMotion bound to the given robot, and no method here replaces it, so the
 * robot's loop and these handlers act on the same object.
 */
package mmb;

import robocode.AdvancedRobot;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.HitWallEvent;
import robocode.ScannedRobotEvent;

public class BehaviorManager
{
    private Behavior currentBehavior;

    public void onScannedRobot(ScannedRobotEvent e)
    {
        currentBehavior.onScannedRobot(e);
    }
    
    public void onHitByBullet(HitByBulletEvent e)
    {
        currentBehavior.onHitByBullet(e);
    }
    
    public void onHitWall(HitWallEvent e)
    {
        currentBehavior.onHitWall(e);
    }
    
    public void onHitRobot(HitRobotEvent e)
    {
        currentBehavior.onHitRobot(e);
    }
    
    public Behavior getBehavior()
    {
        return currentBehavior;
    }

    private final void initFields()
    {
        currentBehavior = null;
    }
    
    public BehaviorManager(AdvancedRobot robot)
    {
        initFields();
        
        currentBehavior = new BrownianMotion(robot);
    }
}
