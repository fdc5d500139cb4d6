/*
 * Answers PlaceholderAPI requests under the "cubejobs" prefix from Main's shared point and xp maps
 * and its config. The zone type, its configured name, xp, income, level, a "drob" value and an xp
 * bar are offered, some through Utils. An empty string is returned for a null player or
 * identifier, a player with no cached data, and any unknown identifier.
 */
package dallara.cubejobs;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;

public class Placeholder extends PlaceholderExpansion
{
    /**
     * "point" and "name" are matched whole; other identifiers are split on "_", and the number of
     * parts picks the case.
     */
    public String onPlaceholderRequest(Player p, String identifier)
    {
        if (p != null)
        {
            if (identifier != null)
            {
                if (identifier.equals("point"))
                {
                    if (Main.point.containsKey(p.getName()))
                    {
                        return Main.point.get(p.getName());
                    }
                    else
                        return "";
                }
                else if (identifier.equals("name"))
                {
                    if (Main.point.containsKey(p.getName()))
                    {
                        // This reads jobs.points.<type>.name, and "" if that key is absent.
                        return Main.config.getString("jobs.points." + Main.point.get(p.getName()) + ".name", "");
                    }
                    else
                        return "";
                }
                else
                {
                    // For example, "xp_lvl" gives two parts and "xp_bar_a_b_c" gives five, whose
                    // last three are passed unchanged to Utils.getXpBar.
                    String[] arr = identifier.split("_");
                    switch (arr.length)
                    {
                        case 1:
                            if (arr[0].equals("xp"))
                            {
                                if (Main.xp.containsKey(p.getName()))
                                {
                                    // The cast drops any fraction of the value from Utils.getXp
                                    // before it becomes text.
                                    return (int) Utils.getXp(Main.xp.get(p.getName()))+"";
                                }
                                else return "";
                            }
                            if (arr[0].equals("income"))
                            {
                                // Income needs both a zone and cached xp, because both are passed
                                // to Utils.getIncome.
                                if (Main.point.containsKey(p.getName())&&Main.xp.containsKey(p.getName()))
                                {
                                    return Utils.getIncome(p,Main.point.get(p.getName()),Main.xp.get(p.getName()));
                                }
                                else return "";
                            }
                            break;
                        case 2:
                            if (arr[0].equals("xp"))
                            {
                                if (arr[1].equals("lvl"))
                                {
                                    if (Main.xp.containsKey(p.getName()))
                                    {
                                        return Utils.getLvL(p, Main.xp.get(p.getName()))+"";
                                    }
                                    else return "";
                                }
                                else if (arr[1].equals("drob"))
                                {
                                    if (Main.xp.containsKey(p.getName()))
                                    {
                                        return Utils.getXpDrob(Main.xp.get(p.getName()));
                                    }
                                    else return "";
                                }
                            }
                            break;
                        case 5:
                            if (arr[0].equals("xp"))
                            {
                                if (arr[1].equals("bar"))
                                {
                                    if (Main.xp.containsKey(p.getName()))
                                    {
                                        return Utils.getXpBar(Main.xp.get(p.getName()),arr[2],arr[3],arr[4]);
                                    }
                                    else return "";
                                }
                            }
                            break;
                    }
                }
            }
            else
            {
                return "";
            }
        }
        else
        {
            return "";
        }
        // Identifiers that match no case in the switch end here.
        return "";
    }

    public String getVersion()
    {
        return "1.0";
    }

    /**
     * Main.onDisable looks up the plugin by this name to unregister the hook.
     */
    public String getPlugin()
    {
        return "CubeJobs";
    }

    /**
     * Placeholders take the form %cubejobs_<identifier>%, for example %cubejobs_xp_lvl%.
     */
    public String getIdentifier()
    {
        return "cubejobs";
    }

    public String getAuthor()
    {
        return "Corvin";
    }
}
