// Stand-in for the AI service library's id of a language model profile.
package ai.grazie.model.llm.profile

data class LLMProfileID(val id: String)
