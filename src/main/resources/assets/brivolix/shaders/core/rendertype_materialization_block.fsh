#version 150

uniform sampler2D Sampler0;
uniform vec4 ColorModulator;
uniform float MaterializeProgress;

in vec4 vertexColor;
in vec4 overlayColor;
in vec4 lightColor;
in vec2 texCoord0;
in vec3 localPos;

out vec4 fragColor;

// Cheap value noise from the fragment's position.
float noise(vec3 p) {
    return fract(sin(dot(floor(p * 16.0), vec3(12.9898, 78.233, 37.719))) * 43758.5453);
}

void main() {
    float n = noise(localPos);
    // Fragments whose noise is above the progress are not there yet; the edge glows.
    if (n > MaterializeProgress) {
        discard;
    }
    vec4 color = texture(Sampler0, texCoord0) * vertexColor * ColorModulator;
    color.rgb = mix(overlayColor.rgb, color.rgb, overlayColor.a) * lightColor.rgb;
    float edge = smoothstep(MaterializeProgress - 0.08, MaterializeProgress, n);
    fragColor = vec4(mix(color.rgb, vec3(0.4, 0.85, 1.0), edge), color.a);
}
