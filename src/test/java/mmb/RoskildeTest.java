/*
 * Checks the Roskilde robot in two ways: a real three-round Robocode battle against SittingDuck,
 * and TestBot runs that step the robot's loop a set number of turns and inspect the commands it
 * recorded. The battle test reads the top sorted result through a listener field once the blocking
 * run ends. The other tests feed positions, gun heading, gun heat and events into a fresh TestBot
 * before calling play, then assert on the recorded drives, turns, radar and gun angles and fire
 * power.
 */
package mmb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Collections;

import org.junit.Test;

import robocode.BattleResults;
import robocode.HitRobotEvent;
import robocode.HitWallEvent;
import robocode.ScannedRobotEvent;
import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.BattleCompletedEvent;

public class RoskildeTest
{
    /**
     * Set by the battle listener to the first entry of the sorted results, so it holds the round
     * winner's totals.
     */
    private BattleResults winner;

    @Test
    public void startsInRobocodeAndBeatsSittingDuckEveryRound()
    {
        RobocodeEngine engine = new RobocodeEngine(new File("."));
        engine.addBattleListener(new BattleAdaptor()
        {
            public void onBattleCompleted(BattleCompletedEvent e)
            {
                winner = e.getSortedResults()[0];
            }
        });
        // Three rounds on an 800 by 600 field; passing true makes runBattle block until the battle
        // ends, so winner is filled before the asserts.
        engine.runBattle(new BattleSpecification(3, new BattlefieldSpecification(800, 600),
                engine.getLocalRepository("mmb.Roskilde*,sample.SittingDuck")), true);
        engine.close();

        assertEquals("mmb.Roskilde*", winner.getTeamLeaderName());
        // One first place per round, so 3 means the duck never won a round.
        assertEquals(3, winner.getFirsts());
        assertTrue(winner.getBulletDamage() > 0);
    }

    @Test
    public void randomWalkDrivesEveryTurnAndTurnsAfterEachLeg()
    {
        TestBot bot = new TestBot();
        // TestBot keeps its state between play calls, so these calls continue one run of the
        // robot's loop.
        bot.play(41);
        assertEquals(Collections.nCopies(41, 100.0), bot.aheads);
        assertTrue(bot.turns.isEmpty());

        bot.play(1);
        // The 42nd turn of the first leg queues a right turn of 90 degrees.
        assertEquals(Collections.singletonList(90.0), bot.turns);

        // The next leg lasts 20 to 40 turns, then a turn of -90 to 90 degrees is queued.
        bot.play(20);
        assertEquals(1, bot.turns.size());
        bot.play(20);
        assertEquals(2, bot.turns.size());
        assertTrue(Math.abs(bot.turns.get(1)) <= 90);
    }

    @Test
    public void wallAvoidanceReversesTowardAWallButNotInACorner()
    {
        TestBot bot = new TestBot();
        bot.x = 50;
        // The first turn at x 50 sets the last position, so moving to 40 reads as heading toward
        // the left wall and the drive flips to -100.
        bot.play(1);
        bot.x = 40;
        bot.play(1);
        assertEquals(-100, bot.aheads.get(1), 0);

        bot.x = 30;
        bot.y = 50;
        // Near both the left and bottom walls the drive keeps its -100 rather than flipping back.
        bot.play(1);
        assertEquals(-100, bot.aheads.get(2), 0);

        bot.onHitWall(new HitWallEvent(0));
        // Hitting a wall queues a half turn, and it is the only turn so far.
        assertEquals(Collections.singletonList(180.0), bot.turns);
    }

    /**
     * Builds a bot that has already seen an enemy at bearing 1.0 rad with 100 energy and the given
     * distance, velocity and heading.
     */
    private static TestBot scanned(double distance, double velocity, double heading)
    {
        TestBot bot = new TestBot();
        bot.onScannedRobot(new ScannedRobotEvent("duck", 100, 1.0, distance, heading, velocity, false));
        return bot;
    }

    @Test
    public void radarAndGunTurnOntoTheEnemyWithLinearLead()
    {
        // The enemy at bearing 1 rad moves at 8 across the line of fire; power 2 bullets fly at 14.
        TestBot bot = scanned(150, 8, 1.0 - Math.PI / 2);
        bot.play(1);
        assertTrue("radar turns apart from gun and body", bot.radarOnItsOwn);
        // The radar turns right past the enemy by 0.02 rad.
        assertEquals(-1.02, bot.radarTurn, 1e-9);
        // The gun adds a lead of asin(8 / 14), about 0.61 rad, on top of the radar angle.
        assertEquals(-1.02 + Math.asin(8 / 14.0), bot.gunTurn, 1e-9);
        assertEquals("cool gun far off the enemy", 0, bot.firePower, 0);
    }

    @Test
    public void firesOnTheEnemyWithPowerByDistanceWhenTheGunIsCool()
    {
        double[][] powerByDistance = {{50, 3}, {150, 2}, {300, 1}, {600, 0}};
        for (double[] pair : powerByDistance)
        {
            TestBot bot = scanned(pair[0], 0, 0);
            // With heading 0 and bearing 1.0, a gun heading of 1.0 points straight at a still
            // enemy, so only distance and heat decide the shot.
            bot.gunHeading = 1.0;
            bot.play(1);
            assertEquals("distance " + pair[0], pair[1], bot.firePower, 0);
        }

        TestBot hot = scanned(50, 0, 0);
        hot.gunHeading = 1.0;
        hot.gunHeat = 0.1;
        hot.play(1);
        assertEquals("hot gun", 0, hot.firePower, 0);
    }

    @Test
    public void rammingFlipsTheDrive()
    {
        TestBot bot = new TestBot();
        bot.onHitRobot(new HitRobotEvent("duck", 0, 100, true));
        // After ramming, the next drive is reversed to -100.
        bot.play(1);
        assertEquals(-100, bot.aheads.get(0), 0);
    }
}
