/*
 * Robot entry point that hands all decisions to the behavior held by a BehaviorManager built in
 * the constructor. run fetches that behavior once, then each tick lets it queue commands before
 * execute sends them and ends the turn. Event callbacks go through the manager to the same
 * behavior and update state the next setAction reads.
 */
package mmb;

import java.awt.Color;

import robocode.AdvancedRobot;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.HitWallEvent;
import robocode.ScannedRobotEvent;

public class Roskilde extends AdvancedRobot
{   
    private BehaviorManager behaviorManager;

    public void run()
    {
        setColors(new Color(50,50,50), new Color(0,0,10), new Color(100,100,0)); // body, gun, radar
        // The radar lock turns the radar on its own, so gun and body turns must not add to it.
        setAdjustRadarForGunTurn(true);

        // Fetched once before the loop; the manager offers no way to swap it.
        Behavior behavior = behaviorManager.getBehavior();
        
        while (true)
        {
            behavior.setAction();
            // Applies every set command queued above and waits for the next turn.
            execute();
        }
    }
    
    public void onScannedRobot(ScannedRobotEvent e)
    {
        behaviorManager.onScannedRobot(e);
    }
    
    public void onHitByBullet(HitByBulletEvent e)
    {
        behaviorManager.onHitByBullet(e);
    }
    
    public void onHitRobot(HitRobotEvent e)
    {
        behaviorManager.onHitRobot(e);
    }
    
    public void onHitWall(HitWallEvent e)
    {
        behaviorManager.onHitWall(e);
    }

    private final void initFields()
    {
        behaviorManager = new BehaviorManager(this);
    }
    
    public Roskilde()
    {
        initFields();
    }
}
