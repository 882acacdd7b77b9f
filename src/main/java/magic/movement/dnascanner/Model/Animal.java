/*
 * Holds one animal entry as two int values for sound and image plus a name, all set by the
 * constructor and changeable through the setters.
 */
package magic.movement.dnascanner.Model;

public class Animal {


    /**
     * Stored exactly as passed in; nothing in this class resolves or checks these ints.
     */
    int sound;
    int aimage;
    String animalname;

    public int getSound() {
        return sound;
    }

    public void setSound(int sound) {
        this.sound = sound;
    }

    public int getAimage() {
        return aimage;
    }

    public void setAimage(int aimage) {
        this.aimage = aimage;
    }

    public String getAnimalname() {
        return animalname;
    }

    public void setAnimalname(String animalname) {
        this.animalname = animalname;
    }

    public Animal(int sound, int aimage, String animalname) {
        this.sound = sound;
        this.aimage = aimage;
        this.animalname = animalname;

    }
}
