// Stand-in for an ad SDK that no registry serves: an empty class, used only as a field type.
package com.WExnhWfX.GVQTNWSu115774;

public class Airpush {
}
