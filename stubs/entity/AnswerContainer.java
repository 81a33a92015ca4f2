// Stand-in for the platform: generated entity interface AnswerContainer.
package entity;

public interface AnswerContainer {

}
